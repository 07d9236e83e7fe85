/*
 * Base for a coroutine that is both its own continuation and its own scope. The constructor links
 * to the job found in the parent context and stores that context extended with this object.
 * startCoroutine runs a two-argument block according to a start mode, and its outcome reaches
 * resumeWith, which drives completion through tryComplete. onCompletionResult then splits the
 * final state into onSuccess or onCancellation, which subclasses override.
 */
package unnamed;

public abstract class CoroutineBase extends DisposableHandle implements Continuation, ScopeProvider {
    /**
     * This is the parent context plus this object; both getContext and getCoroutineContext return
     * it, and completion exceptions are handled against it.
     */
    public final AutomationHost context;

    public CoroutineBase(AutomationHost parentContext, boolean initParentJob) {
        super(initParentJob);
        // Looks up the entry under ConfigKind.jobKey in the parent context; the cast passes null
        // through when no such entry exists.
        this.initParentJob((JobHandle) parentContext.get(ConfigKind.jobKey));
        this.context = parentContext.plus(this);
    }

    @Override
    public final String nameString() {
        return getClass().getSimpleName() + " was cancelled";
    }

    @Override
    public final void onCompletionException(StateException exception) {
        TypeNames.handleCoroutineException(this.context, exception);
    }

    @Override
    public String describeCoroutine() {
        String coroutineName = null;
        boolean debug = DebugFlags.enabled;
        if (debug) {
            // This runs only in debug mode and only when the context has a ScriptSession entry: a
            // name of worker with doneLatch 7 gives "worker#7": followed by the base description,
            // and a missing name entry gives "coroutine#7".
            ScriptSession coroutineId = (ScriptSession) this.context.get(ScriptSession.completed);
            if (coroutineId != null) {
                NetworkCallbackHolder coroutineName2 = (NetworkCallbackHolder) this.context.get(NetworkCallbackHolder.key);
                String name = coroutineName2 != null ? coroutineName2.name : null;
                if (name == null) name = "coroutine";
                coroutineName = name + '#' + coroutineId.doneLatch;
            }
        }
        return coroutineName == null ? super.describeCoroutine() : '\"' + coroutineName + "\":" + super.describeCoroutine();
    }

    @Override
    public final void onCompletionResult(Object result) {
        // A FailedState goes to onCancellation with its cause and whether its handled flag reads
        // 1; any other value, null included, counts as success.
        if (result instanceof FailedState) {
            FailedState state = (FailedState) result;
            this.onCancellation(state.cause, FailedState.handledUpdater.get(state) == 1);
        } else {
            this.onSuccess(result);
        }
    }

    @Override
    public final AutomationHost getContext() {
        return this.context;
    }

    @Override
    public final AutomationHost getCoroutineContext() {
        return this.context;
    }

    public void onCancellation(Throwable cause, boolean result) {
    }

    public void onSuccess(Object value) {
    }

    public final void startCoroutine(StartMode start, CoroutineBase receiver, Function2 block) {
        // Ordinal 0 resumes the intercepted coroutine cancellably, 1 does nothing here, 2 resumes
        // it directly, 3 runs the block at once on the calling thread, and any other ordinal
        // throws StateException.
        int ordinal = start.ordinal();
        UnitValue value = UnitValue.INSTANCE;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        Object result;
                        try {
                            AutomationHost ctx = this.getContext();
                            // The context is entered before the block runs and restored in
                            // finally, so it is restored even when the block throws.
                            Object oldState = Text.enterContext(ctx, null);
                            try {
                                if (!(block instanceof ContinuationBase)) {
                                    result = SuspendCalls.invokeUndispatched(block, receiver, this);
                                } else {
                                    Text.checkFunctionArity(2, block);
                                    result = block.invoke(receiver, this);
                                }
                            } finally {
                                Text.restoreContext(ctx, oldState);
                            }
                        } catch (Throwable e) {
                            // A DispatchException is unwrapped to its cause, so the coroutine
                            // fails with the block's own error and not with the wrapper.
                            Throwable error = e instanceof DispatchException ? ((DispatchException) e).cause : e;
                            this.resumeWith(Errors.createFailure(error));
                            return;
                        }
                        // A block that suspends resumes this continuation later; only a result
                        // returned at once is delivered here.
                        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                            this.resumeWith(result);
                        }
                        return;
                    } else {
                        throw new StateException();
                    }
                } else {
                    SuspendCalls.intercepted(SuspendCalls.createCoroutine(receiver, this, block)).resumeWith(value);
                }
            }
        } else {
            try {
                Continuation delegate = SuspendCalls.intercepted(SuspendCalls.createCoroutine(receiver, this, block));
                Scope.resumeCancellable(delegate, value);
            } catch (Throwable e) {
                TypeNames.handleStartFailure(this, e);
                throw null;
            }
        }
    }

    public final void resumeWith(Object result) {
        Throwable exception = ExceptionExtractor.getThrowable(result);
        // A Throwable extracted from the result becomes a FailedState with its handled flag false;
        // any other value goes to tryComplete as it is.
        Object state = this.tryComplete(exception != null ? new FailedState(exception, false) : result);
        // When tryComplete reports that it is waiting for children, afterResume is skipped.
        if (state == CoreUtils.completingWaitingChildren) return;
        this.afterResume(state);
    }

}
