package unnamed;

import java.io.Serializable;

/**
 * Mutable, serializable boolean box. toString gives "true" or "false".
 */
public final class FlagHolder implements Serializable {
    public boolean flag;

    @Override
    public final String toString() {
        return String.valueOf(this.flag);
    }
}
