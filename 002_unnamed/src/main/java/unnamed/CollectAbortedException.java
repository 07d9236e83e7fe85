package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Thrown by a collector that needs no more values, to stop the flow it collects
 * (kotlinx.coroutines.flow AbortFlowException role); owner is the collector that threw it.
 */
public final class CollectAbortedException extends CancellationException {
    public final transient Object owner;

    public CollectAbortedException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
