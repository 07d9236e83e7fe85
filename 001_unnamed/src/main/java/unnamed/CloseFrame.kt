package unnamed

/** A websocket close frame: its payload bytes (code and reason). */
class CloseFrame(@JvmField val data: ByteArray) {
    constructor(reason: CloseReason) : this(
        java.nio.ByteBuffer.allocate(2 + reason.message.toByteArray().size).putShort(reason.code)
            .put(reason.message.toByteArray()).array()
    )
}
