package unnamed

import kotlin.coroutines.Continuation

/** An iterator over what a sequence block yields (kotlin's iterator builder); the block starts at [cursor]. */
class StateMachineContinuation2 : Iterator<Any?> {
    @JvmField
    var cursor: Any? = null

    override fun hasNext(): Boolean = (cursor as Iterator<*>).hasNext()

    override fun next(): Any? = (cursor as Iterator<*>).next()

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun iterate(block: Function2<SequenceScope<Any?>, Continuation<Unit>, Any?>): Iterator<Any?> {
            val body = block as suspend SequenceScope<Any?>.() -> Unit
            return iterator { body() }
        }
    }
}
