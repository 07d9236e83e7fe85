package unnamed;

// a JSON reply body of a route (its path, code, message, data, extra), written as a ServerError envelope
public final class ErrorBody {
    public final String path;
    public final int code;
    public final String message;
    public final Object data;
    public final Object extra;

    public ErrorBody(String path, int code, String message, Object data, Object extra) {
        this.path = path;
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }

    public final ServerError envelope() {
        return new ServerError(code, message, data, extra, null);
    }
}
