package unnamed;

/** A value read on demand, e.g. whether the app is in the foreground. */
public interface ValueSource {
    Object evaluate();
}
