package unnamed;

import kotlin.coroutines.Continuation;

/** A flow's collector (kotlinx.coroutines.flow.FlowCollector): takes each value, may suspend. */
public interface ShellExecHandler {
    Object invoke(Object value, Continuation continuation);
}
