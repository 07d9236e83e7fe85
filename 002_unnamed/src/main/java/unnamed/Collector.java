package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

/** Receives the values of a flow (kotlinx.coroutines.flow.FlowCollector). */
public interface Collector extends FlowCollector<Object> {
}
