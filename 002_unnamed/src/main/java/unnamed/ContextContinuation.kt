package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The completion of a block started in another context without dispatch: it reports that context
 * as its own and hands the result on to the caller's continuation (kotlinx.coroutines'
 * StackFrameContinuation).
 */
class ContextContinuation(override val context: CoroutineContext, private val delegate: Continuation<*>) : Continuation<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun resumeWith(result: Result<Any?>) = (delegate as Continuation<Any?>).resumeWith(result)
}
