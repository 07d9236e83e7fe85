package unnamed

import io.ktor.util.reflect.TypeInfo

/** A call that sends a reply of a given type (ktor's ApplicationCall.respond). */
interface RespondingCall : CallWithResponse {
    fun respond(content: Any, type: TypeInfo, continuation: CallContinuation): Any?
}
