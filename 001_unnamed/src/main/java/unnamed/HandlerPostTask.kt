package unnamed

/** Websocket close reason codes. */
enum class HandlerPostTask(@JvmField val code: Short) {
    NORMAL(1000)
}
