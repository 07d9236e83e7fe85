/*
 * Runtime failure with the fixed code NO_ACTIVITY; getMessage returns the message field, not a
 * constructor argument.
 */
package unnamed;

public final class NoActivityException extends RuntimeException {
    public final String code = "NO_ACTIVITY";
    public final String message = "Launching a URL requires a foreground activity.";

    @Override
    public final String getMessage() {
        return this.message;
    }
}
