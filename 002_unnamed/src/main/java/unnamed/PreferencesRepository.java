package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;

/**
 * A flow collector that hands each value on to downstream in the context it was collected in
 * (kotlinx.coroutines UndispatchedContextCollector role), so a flow running in another context
 * still emits in the collector's own.
 */
public final class PreferencesRepository implements ShellExecHandler {
    public final ShellExecHandler downstream;
    public final Combinator emitContext;

    public PreferencesRepository(ShellExecHandler downstream, Combinator emitContext) {
        this.downstream = downstream;
        this.emitContext = emitContext;
    }

    @Override
    public final Object invoke(Object value, Continuation continuation) {
        return load(value, continuation);
    }

    public final Object load(Object value, Continuation continuation) {
        SuspendCallContinuation frame;
        if (continuation instanceof SuspendCallContinuation && (((SuspendCallContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendCallContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendCallContinuation(this, continuation);
        }
        if (frame.label == 0) {
            ResultKt.throwOnFailure(frame.result);
            frame.label = 1;
            Object done = BuildersKt.withContext(emitContext, (scope, c) -> downstream.invoke(value, c), frame);
            if (done == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        } else {
            ResultKt.throwOnFailure(frame.result);
        }
        return Unit.INSTANCE;
    }
}
