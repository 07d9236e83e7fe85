/*
 * Holds an HTTP response as a status code, raw body bytes and a header map, with equality, hashing
 * and a readable text form.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

public final class VcsHttpResponse {
    public final int status;
    public final byte[] body;
    public final Map headers;

    public VcsHttpResponse(int status, byte[] body, Map headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VcsHttpResponse) {
                VcsHttpResponse other = (VcsHttpResponse) o;
                if (this.status == other.status && this.body.equals(other.body) && this.headers.equals(other.headers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (status * 31 + Arrays.hashCode(body)) * 31 + headers.hashCode(); headers must
        // be non-null.
        int hashStatus = Integer.hashCode(this.status) * 31;
        int hashBody = (Arrays.hashCode(this.body) + hashStatus) * 31;
        return this.headers.hashCode() + hashBody;
    }

    @Override
    public final String toString() {
        // Prints the body as a bracketed list of signed byte values, such as [72, 105].
        String bodyText = Arrays.toString(this.body);
        return "VcsHttpResponse(status=" + this.status + ", body=" + bodyText + ", headers=" + this.headers + ")";
    }
}
