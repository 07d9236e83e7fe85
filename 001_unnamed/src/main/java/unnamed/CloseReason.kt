package unnamed

/** A websocket close reason: code and message. */
class CloseReason(@JvmField val code: Short, @JvmField val message: String) {
    constructor(kind: CloseReasonCode, message: String) : this(kind.code, message)
}
