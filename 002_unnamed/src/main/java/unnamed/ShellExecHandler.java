package unnamed;

import kotlin.coroutines.Continuation;

/** A flow's collector (kotlinx.coroutines.flow.FlowCollector): takes each value, may suspend. */
public interface ShellExecHandler extends Collector {
    Object invoke(Object value, Continuation continuation);

    @Override
    default Object emit(Object value, Continuation continuation) {
        return invoke(value, continuation);
    }
}
