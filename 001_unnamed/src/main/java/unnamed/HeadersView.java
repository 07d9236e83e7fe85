package unnamed;

import io.ktor.http.cio.CIOHeaders;
import io.ktor.http.cio.HttpHeadersMap;

// ktor's CIOHeaders: the headers of a CIO request, over its parsed header map
public class HeadersView {
    public final HeaderSet headers;
    public final CIOHeaders cioHeaders;

    public HeadersView(HttpHeadersMap map) {
        this.headers = new HeaderSet(map);
        this.cioHeaders = new CIOHeaders(map);
    }
}
