package unnamed;

import java.util.Iterator;
import kotlin.text.StringsKt;

/** Walks the lines of a text, split at CRLF, LF or CR (kotlin.text's lines iterator). */
public final class StringTokenIterator implements Iterator<String>, FileIteratorBase {
    public final Iterator<String> lines;

    public StringTokenIterator(CharSequence text) {
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    public final boolean hasNext() {
        return this.lines.hasNext();
    }

    public final String next() {
        return this.lines.next();
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
