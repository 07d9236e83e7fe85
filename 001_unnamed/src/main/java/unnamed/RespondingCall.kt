package unnamed

/** A call that sends a reply of a given type (ktor's ApplicationCall.respond). */
interface RespondingCall : CallWithResponse {
    fun respond(content: Any, type: bm, continuation: CallContinuation): Any?
}
