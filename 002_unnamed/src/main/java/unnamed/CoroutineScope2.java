package unnamed;

/** A scope that coroutines are started in (kotlinx.coroutines.CoroutineScope): its context. */
public interface CoroutineScope2 {
    Combinator getContextRef();
}
