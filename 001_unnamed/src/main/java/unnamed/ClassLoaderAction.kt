/*
 * Wraps one suspending callback as a resumable two-argument coroutine step. invoke builds a fresh
 * copy bound to the given completion and starts it. On the first run the label moves to 1 before
 * the provider's action is called with source and loader, so a later resume lands in the second
 * branch, which only checks the result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ClassLoaderAction(
    @JvmField val provider: ActionHolder,
    @JvmField val source: LoadTarget,
    @JvmField val loader: ClassLoader,
    completion: CompletionContinuation
) : SuspendLambda2(2, completion), EntryListener {
    /**
     * Resume point: 0 before the callback runs and 1 after it; any other value makes invokeSuspend
     * throw.
     */
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, continuation: CompletionContinuation): CompletionContinuation {
        return ClassLoaderAction(provider, source, loader, continuation)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as ScopeOwner, completion as CompletionContinuation) as ClassLoaderAction).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                Failures.throwOnFailure(result)
                val action = provider.action
                // Set before the call so that a suspension followed by resume continues in branch
                // 1 instead of calling the action twice.
                label = 1
                if ((action as LoaderCallback).invoke(source, loader, this) == suspended) return suspended
            }

            1 -> {
                Failures.throwOnFailure(result)
            }

            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
        return Unit
    }

}
