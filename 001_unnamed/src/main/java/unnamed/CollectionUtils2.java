package unnamed;

import io.ktor.http.cio.HttpHeadersMap;

import kotlin.sequences.Sequence;

// where the headers of a CIO header map start (their offsets)
public final class CollectionUtils2 {
    public final HttpHeadersMap map;

    public CollectionUtils2(HttpHeadersMap map) {
        this.map = map;
    }

    public Sequence<Integer> offsets() {
        return this.map.offsets();
    }
}
