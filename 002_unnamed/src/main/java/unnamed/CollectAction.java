package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The block a ChannelFlowOperator runs on a collector (kotlinx ChannelFlowOperator's flowCollect
 * lambda): collects the operator's upstream into the collector given.
 */
public final class CollectAction implements SuspendFunction2 {
    public final ChannelFlowOperator operator;
    public final Continuation completion;
    public final int arity;

    public CollectAction(ChannelFlowOperator operator, Continuation completion, int arity) {
        this.operator = operator;
        this.completion = completion;
        this.arity = arity;
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        // A library collector (from the flow builder) is taken through its emit.
        Collector target = collector instanceof Collector ? (Collector) collector : (ShellExecHandler) ((FlowCollector) collector)::emit;
        return ((ContextPreservingFlow) operator).upstream.collectTo(target, (Continuation) continuation);
    }
}
