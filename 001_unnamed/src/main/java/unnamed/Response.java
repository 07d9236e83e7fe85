package unnamed;

import java.util.Map;

// a route's reply: HTTP status, extra headers and a body (ErrorBody, StreamBody or ServerError)
public final class Response {
    public final int status;
    public final Map headers;
    public final Object body;

    public Response(int status, Map headers, Object body) {
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
