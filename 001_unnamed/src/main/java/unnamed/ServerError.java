package unnamed;

// the JSON envelope every JSON reply is written as (code, message, data, extra, stack); AccessibilityListener kind 11 writes it
public final class ServerError {
    public final int code;
    public final String detail;
    public final Object data;
    public final Object extra;
    public final String stack;

    public ServerError(int code, String detail, Object data, Object extra, String stack) {
        this.code = code;
        this.detail = detail;
        this.data = data;
        this.extra = extra;
        this.stack = stack;
    }

    public final String toJson() {
        return (String) new AccessibilityListener(this, 11).invoke();
    }
}
