/*
 * Base for a coroutine that is at once its own job, continuation and scope. The constructor
 * attaches it to the parent job found in the given context and stores that context plus itself.
 * resumeWith turns a result into a completion state and hands it to makeCompletingOnce. onResult
 * then routes a failed state to handleException and any other value to onSuccess; both do nothing
 * unless overridden. startCoroutine picks how the block first runs from the CoroutineStart
 * ordinal.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineStart;

public abstract class AbstractCoroutine extends Continuation3 implements Continuation, CoroutineScope2 {
    public final Combinator context;

    /**
     * initParentJob runs before context is assigned, using the job stored under
     * ControlPackets.CODEC_7 in the given context.
     */
    public AbstractCoroutine(Combinator combinator, boolean z) {
        super(z);
        initParentJob((Continuation3) combinator.get(ControlPackets.CODEC_7));
        this.context = combinator.plus(this);
    }

    @Override
    public final void handleCancel(BridgeException bridgeException) {
        BufferReader.handleCoroutineException(this.context, bridgeException);
    }

    @Override
    public final Combinator getContext() {
        return this.context;
    }

    @Override
    public final Combinator getContextRef() {
        return this.context;
    }

    @Override
    public final String getCancelMessage() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    public void handleException(Throwable th, boolean z) {
    }

    /**
     * The HANDLED flag of a failure state is passed on as the second argument, true when it is
     * nonzero.
     */
    @Override
    public final void onResult(Object obj) {
        if (obj instanceof CancellationBase) {
            CancellationBase cancellationBase = (CancellationBase) obj;
            handleException(cancellationBase.cause, CancellationBase.HANDLED.get(cancellationBase) != 0);
            return;
        }
        onSuccess(obj);
    }

    public void onSuccess(Object obj) {
    }

    /**
     * A failure is wrapped as an unhandled CancellationBase. ALREADY_COMPLETE means the job had
     * already completed, so resumeDirect is skipped.
     */
    @Override
    public final void resumeWith(Object obj) {
        Throwable exception = Results.exceptionOrNull_impl(obj);
        if (exception != null) {
            obj = new CancellationBase(exception, false);
        }
        obj = makeCompletingOnce(obj);
        if (obj != Continuation3.ALREADY_COMPLETE) {
            resumeDirect(obj);
        }
    }

    /**
     * Ordinal 0 (DEFAULT) delegates to BridgeHelpers and 1 (LAZY) does nothing. 2 (ATOMIC) resumes
     * the intercepted continuation with Unit, 3 (UNDISPATCHED) calls the block right here on the
     * caller's thread, and any other ordinal throws BridgeException.
     */
    public final void startCoroutine(CoroutineStart startMode, AbstractCoroutine abstractCoroutine, SuspendFunction2 block) {
        int ordinal = startMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    ProbeCoroutine.intercepted(ProbeCoroutine.createCoroutineUnintercepted(block, abstractCoroutine, this)).resumeWith(Results.constructor_impl(Unit.INSTANCE));
                } else if (ordinal != 3) {
                    throw new BridgeException();
                } else {
                    Object invoke;
                    try {
                        Combinator context = getContext();
                        // The thread context is swapped in only for the synchronous part of the
                        // block, and the finally restores it even if the block throws.
                        Object previousState = BufferReader.updateThreadContext(context, null);
                        try {
                            DeviceUtils.checkFunctionArity(2, (Object) block);
                            invoke = block.invoke(abstractCoroutine, this);
                        } finally {
                            BufferReader.restoreThreadContext(context, previousState);
                        }
                    } catch (Throwable th) {
                        resumeWith(Results.constructor_impl(new Result.Failure(th)));
                        return;
                    }
                    // If the block suspended, it completes later through resumeWith on this
                    // continuation, so only an immediate value is delivered here.
                    if (invoke != CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                        resumeWith(Results.constructor_impl(invoke));
                    }
                }
            }
            return;
        }
        BridgeHelpers.startCoroutine(block, abstractCoroutine, this);
    }
}
