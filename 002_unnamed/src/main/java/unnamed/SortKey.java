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
        ConfigOption entry = (ConfigOption) value;
        return (entry.directory ? "0" : "1") + entry.name.toLowerCase(Locale.ROOT);
    }
}
