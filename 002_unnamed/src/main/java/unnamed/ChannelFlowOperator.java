package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A flow run in its own context through a buffer (kotlinx.coroutines.flow.internal.ChannelFlow):
 * the context it runs in, the buffer capacity (-3: none asked for) and the overflow policy.
 */
public abstract class ChannelFlowOperator {
    public final Combinator flowContext;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlowOperator(Combinator context, int capacity, BufferOverflow onBufferOverflow) {
        this.flowContext = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    /** Sends every upstream value into the producer. */
    public abstract Object emit(CancellableHandler2 producer, Continuation continuation);

    /** Collects upstream in flowContext through the buffer, handed on to kotlinx's flowOn and buffer. */
    public Object collect(ShellExecHandler collector, ContinuationImpl4 cont) {
        CollectAction action = new CollectAction(this, null, 2);
        return ProtocolUtils.copyChannelFlow(FlowKt.flow(action), flowContext, capacity, onBufferOverflow, 0).collect(collector, cont);
    }

    @Override
    public String toString() {
        StringBuilder props = new StringBuilder();
        if (flowContext != EmptyCoroutineContext.m) {
            props.append("context=").append(flowContext);
        }
        if (capacity != -3) {
            props.append(props.length() == 0 ? "" : ", ").append("capacity=").append(capacity);
        }
        if (onBufferOverflow != BufferOverflow.SUSPEND) {
            props.append(props.length() == 0 ? "" : ", ").append("onBufferOverflow=").append(onBufferOverflow);
        }
        return getClass().getSimpleName() + "[" + props + "]";
    }
}
