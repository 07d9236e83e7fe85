package unnamed

/** A websocket close reason: code and message. */
class RunOnHandler(@JvmField val code: Short, @JvmField val message: String) {
    constructor(kind: HandlerPostTask, message: String) : this(kind.code, message)
}
