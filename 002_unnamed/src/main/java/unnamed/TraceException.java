package unnamed;

/**
 * Captures where a checked value was made; its message names the label and the value.
 */
public final class TraceException extends Exception {
    public TraceException(String message) {
        super(message);
    }
}
