package unnamed;

/** A launch claim could not be taken in the ledger. */
public final class LaunchException extends CodedException {
    public LaunchException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
