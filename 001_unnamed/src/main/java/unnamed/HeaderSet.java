package unnamed;

import io.ktor.http.cio.HttpHeadersMap;

// ktor CIO's parsed header map: header count, header offsets and the name at an offset
public final class HeaderSet {
    public final HttpHeadersMap map;
    public final int count;
    public final CollectionUtils2 source;

    public HeaderSet(HttpHeadersMap map) {
        this.map = map;
        this.count = map.getSize();
        this.source = new CollectionUtils2(map);
    }

    public CharSequence valueAt(int offset) {
        return this.map.nameAtOffset(offset);
    }
}
