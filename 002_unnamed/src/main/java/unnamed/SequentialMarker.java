package unnamed;

/** Marks a dispatcher that can run delays itself (the role of kotlinx.coroutines.Delay); LimitedDispatcher looks for it on its delegate. */
public interface SequentialMarker {
}
