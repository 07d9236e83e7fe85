package unnamed;

/** The launch ledger could not be read, written or checked. */
public final class StoreException extends CodedException {
    public StoreException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
