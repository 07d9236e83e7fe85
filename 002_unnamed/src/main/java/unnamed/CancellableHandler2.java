/*
 * Adapts a coroutine to a Marker. A normal completion, an exception or a cancellation is each
 * turned into a tryComplete call on that shared Marker, and results are read back from it.
 * registerHandler races on the Marker's atomic state field with whatever publishes the value. The
 * first party to arrive leaves its own token, and the second one either completes the hand-off or
 * logs that a handler already exists.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CancellableHandler2 extends AbstractCoroutine implements CancelHandler3, SuspendableCallback {
    public final Marker state;

    public CancellableHandler2(Combinator context, Marker state) {
        super(context, true);
        this.state = state;
    }

    @Override
    public void onSuccess(Object state) {
        // The coroutine's own result is discarded; the Marker is completed with a null cause.
        this.state.tryComplete(null, false);
    }

    @Override
    public void handleException(Throwable ex, boolean isFatal) {
        // Reports the exception only when the Marker was already completed and the error is not
        // fatal, so an exception that completes the Marker is not reported twice.
        if (!this.state.tryComplete(ex, false) && !isFatal) {
            BufferReader.handleCoroutineException(context, ex);
        }
    }

    public void registerHandler(Function1 handler) {
        Marker channel = this.state;
        channel.getClass();
        AtomicReferenceFieldUpdater stateUpdater = Marker.stateUpdater;
        // First tries to install the handler into an empty slot; the loop retries only while the
        // slot is still empty, so a lost CAS against another writer falls through to inspect that
        // writer's token.
        do {
            if (stateUpdater.compareAndSet(channel, null, handler)) {
                return;
            }
        } while (stateUpdater.get(channel) == null);
        Object current;
        // While the slot holds REGISTERING, the value has been published but nobody has consumed
        // it yet: swapping it to REGISTERED claims the value, and this handler is invoked with it
        // exactly once per successful swap.
        while (true) {
            current = stateUpdater.get(channel);
            Object foldingState = OverlayHeaders.REGISTERING;
            if (current != foldingState) {
                break;
            }
            Object foldingState2 = OverlayHeaders.REGISTERED;
            do {
                if (stateUpdater.compareAndSet(channel, foldingState, foldingState2)) {
                    handler.invoke(channel.getValue());
                    return;
                }
            } while (stateUpdater.get(channel) == foldingState);
        }
        // Any other token means a handler is or was registered; REGISTERED means it already ran,
        // while anything else is a handler still waiting.
        if (current == OverlayHeaders.REGISTERED) {
            Logger3.warn("Another handler was already registered and successfully invoked");
            return;
        }
        Logger3.warnWithValue(current, "Another handler is already registered: ");
    }

    @Override
    public void onCancelled(CancellationException cause) {
        Object current = Continuation3.stateUpdater.get(this);
        // Skips the cancellation when the coroutine state is already a CancellationBase or a
        // CompletedState that is cancelling; otherwise a missing cause is replaced with a new
        // JobCancellationException2 carrying this coroutine.
        if (!(current instanceof CancellationBase) && (!(current instanceof CompletedState) || !((CompletedState) current).isCancelling())) {
            cancelAndNotify(cause == null ? new JobCancellationException2(getCancelMessage(), null, this) : cause);
        }
    }

    public void cancelAndNotify(CancellationException cause) {
        // The Marker is completed before cancelImpl runs, so a reader of the Marker sees the
        // cancellation cause no later than the coroutine machinery does.
        this.state.tryComplete(cause, true);
        cancelImpl(cause);
    }

    @Override
    public Object getResult(Object state) {
        return this.state.getResult(state);
    }

    @Override
    public Object completeWith(Object result, Continuation continuation) {
        return this.state.completeWith(result, continuation);
    }
}
