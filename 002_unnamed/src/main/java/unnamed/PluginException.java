package unnamed;

/**
 * The error a Pigeon host API throws to answer the Dart side with an error: the channel's handler
 * replies with the list [code, message, details]. A Dart side's error reply on a Flutter API
 * channel comes back as this type too.
 */
public class PluginException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public PluginException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
