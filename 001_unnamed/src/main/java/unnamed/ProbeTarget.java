package unnamed;

import io.ktor.http.cio.HttpHeadersMap;

// the CIO engine's request: its parsed header map
public interface ProbeTarget {
    HttpHeadersMap getEngineHeaders();
}
