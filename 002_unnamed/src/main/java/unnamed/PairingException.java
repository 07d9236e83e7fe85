/*
 * Runtime exception carrying a code, a message and details. getMessage returns the stored message,
 * which is never passed to the superclass.
 */
package unnamed;

public final class PairingException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public PairingException(String code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
