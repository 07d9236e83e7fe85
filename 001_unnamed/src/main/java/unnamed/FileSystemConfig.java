package unnamed;

import kotlin.Lazy;

/** A value computed once on first use (kotlin.Lazy) under the name the daemon uses. */
public final class FileSystemConfig {
    public final Lazy lazy;

    public FileSystemConfig(Lazy lazy) {
        this.lazy = lazy;
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
