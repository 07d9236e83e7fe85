package unnamed

import kotlin.coroutines.Continuation

// the sequence block that yields the header offsets of a CIO header map
class IndexYieldBlock(source: CollectionUtils2, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    Function2<SequenceScope<Int>, Continuation<Unit>, Any?> {
    private val block: suspend SequenceScope<Int>.() -> Unit = { yieldAll(source.offsets()) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: SequenceScope<Int>, completion: Continuation<Unit>): Any? =
        (block as Function2<SequenceScope<Int>, Continuation<Unit>, Any?>).invoke(scope, completion)
}
