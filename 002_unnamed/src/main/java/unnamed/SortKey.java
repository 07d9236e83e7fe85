package unnamed;

import java.util.Locale;

/**
 * The sort key of a device file listing entry: directories before files, then by name, case
 * insensitive.
 */
public final class SortKey {
    public final int kind;

    public SortKey(int kind) {
        this.kind = kind;
    }

    public final Object invoke(Object value) {
        FileEntry entry = (FileEntry) value;
        return (entry.isDirectory ? "0" : "1") + entry.name.toLowerCase(Locale.ROOT);
    }
}
