package unnamed

/** Websocket close reason codes. */
enum class CloseReasonCode(@JvmField val code: Short) {
    NORMAL(1000)
}
