/*
 * Wraps an upstream FlowDelegate as a channel-based flow operator. When capacity is -3, it tries
 * to skip the channel by collecting upstream in place. It does this either in the caller's own
 * context or, when only other elements differ, by switching contexts without dispatch. In every
 * other case it uses the superclass channel collect. emit feeds channel-side collectors into
 * upstream through a SuspendActionAdapter. Both methods return COROUTINE_SUSPENDED when the work
 * suspends and Unit.INSTANCE otherwise.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.Continuation;

public final class ContextPreservingFlow extends ChannelFlowOperator {
    public final FlowDelegate upstream;

    public ContextPreservingFlow(FlowDelegate upstream, Combinator context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.upstream = upstream;
    }

    @Override
    public final Object emit(CancellableHandler2 downstream, Continuation continuation) {
        SuspendActionAdapter adapter = new SuspendActionAdapter(downstream);
        ContinuationImpl4 cont = (ContinuationImpl4) continuation;
        Object result = this.upstream.collectTo(adapter, cont);
        // Together with the next check, this passes the suspension marker through unchanged and
        // turns any other result into Unit.INSTANCE.
        if (result != CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object collect(ShellExecHandler collector, ContinuationImpl4 cont) {
        // The in-place paths are tried only when capacity equals -3; any other capacity goes
        // straight to the superclass collect.
        if (this.capacity == -3) {
            Combinator callerContext = (Combinator) cont.getContext();
            Boolean initial = Boolean.FALSE;
            DispatchFunction resolver = new DispatchFunction(2);
            Combinator flowContext = this.flowContext;
            Combinator combined;
            // The combined context comes from plusContext when fold yields true, and from plus
            // otherwise.
            if (!((Boolean) flowContext.fold(initial, resolver)).booleanValue()) {
                combined = callerContext.plus(flowContext);
            } else {
                combined = DeviceUtils.plusContext(callerContext, flowContext, false);
            }
            // When adding the flow's context leaves the caller's context unchanged, upstream
            // writes straight to the given collector with no wrapping.
            if (VmosUtils.objectsEqual(combined, callerContext)) {
                Object result = this.upstream.collectTo(collector, cont);
                if (result != CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                    result = Unit.INSTANCE;
                }
                if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            ControlPackets key = ControlPackets.CODEC_1;
            // The context switch happens in place only when both contexts hold the same element
            // under the CODEC_1 key; otherwise control falls through to the superclass collect.
            if (VmosUtils.objectsEqual(combined.get(key), callerContext.get(key))) {
                Combinator freshContext = (Combinator) cont.getContext();
                // The collector is wrapped with the caller's context unless it is already a
                // SuspendActionAdapter.
                ShellExecHandler safeCollector = !(collector instanceof SuspendActionAdapter) ? new PreferencesRepository(collector, freshContext) : collector;
                CollectAction action = new CollectAction(this, null, 2);
                // The thread-context elements come from the combined context, which is the context
                // the collector runs in.
                Object outcome = ProtocolUtils.withContextUndispatched(combined, safeCollector, BufferReader.threadContextElements(combined), action, cont);
                if (outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
                return Unit.INSTANCE;
            }
        }
        Object result = super.collect(collector, cont);
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        // Produces text of the form "<upstream> -> <operator>".
        return this.upstream + " -> " + super.toString();
    }
}
