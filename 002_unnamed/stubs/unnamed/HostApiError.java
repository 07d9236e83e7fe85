// Stand-in for webview_flutter_android's AndroidWebKitError (plugin not served): an error sent back
// to Dart with its own code, message and details.
package unnamed;

public class HostApiError extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public HostApiError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
