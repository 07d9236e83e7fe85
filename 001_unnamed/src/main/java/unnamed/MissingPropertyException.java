package unnamed;

/** A property that the map-backed config does not hold. */
public final class MissingPropertyException extends RuntimeException {
    public MissingPropertyException(String message) {
        super(message);
    }
}
