package unnamed;

import io.ktor.http.cio.HttpHeadersMap;

// the headers a CIO request gets from its engine headers (ktor's CIOHeaders)
public final class OverlayHeaders extends HeadersView {
    public OverlayHeaders(HttpHeadersMap map) {
        super(map);
    }
}
