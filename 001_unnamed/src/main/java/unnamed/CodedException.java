package unnamed;

/** A failure carrying the code that an ensure result reports. */
public class CodedException extends RuntimeException {
    public final String code;

    public CodedException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
