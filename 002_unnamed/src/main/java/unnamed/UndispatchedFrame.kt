package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** The frame of a coroutine started undispatched: it keeps the context and thread-context value to restore. */
interface UndispatchedFrame : CoroutineStackFrame {
    fun saveContext(context: Combinator, oldValue: Any?)
}

/** The frame of a coroutine that resumes through its dispatcher; the walk for an undispatched frame stops at it. */
interface DispatchedCoroutineFrame : CoroutineStackFrame

/** Marks a context whose coroutine was started undispatched. */
object UndispatchedMarker : CoroutineContext.Element, CoroutineContext.Key<UndispatchedMarker> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
