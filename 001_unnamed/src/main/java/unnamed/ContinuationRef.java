package unnamed;

/** A continuation (kotlin.coroutines.Continuation). */
public interface ContinuationRef extends kotlin.coroutines.Continuation {
}
