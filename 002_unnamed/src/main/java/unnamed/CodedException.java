package unnamed;

public final class CodedException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public CodedException(String code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    /**
     * The superclass message is never set, so this override supplies it from the field.
     */
    @Override
    public final String getMessage() {
        return this.message;
    }
}
