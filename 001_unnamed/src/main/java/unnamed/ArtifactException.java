package unnamed;

/** A release could not be staged, checked, published or read. */
public final class ArtifactException extends CodedException {
    public ArtifactException(String code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
