package unnamed;

/** A continuation (kotlin.coroutines.Continuation). */
public interface Continuation2 extends kotlin.coroutines.Continuation {
}
