package unnamed;

import java.util.Map;

/**
 * One HTTP response from the device runtime: status, body bytes and headers (lowercase names).
 */
public final class ApiResponse {
    public final int status;
    public final byte[] body;
    public final Map headers;

    public ApiResponse(int status, byte[] body, Map headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }
}
