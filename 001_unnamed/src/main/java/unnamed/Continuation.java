package unnamed;

/** A continuation (kotlin.coroutines.Continuation). */
public interface Continuation extends kotlin.coroutines.Continuation {
}
