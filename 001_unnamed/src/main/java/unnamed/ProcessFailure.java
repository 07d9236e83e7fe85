package unnamed;

/** The runtime process failed to start or to announce itself. */
public final class ProcessFailure extends CodedException {
    public ProcessFailure(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
