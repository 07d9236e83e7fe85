package unnamed;

import java.util.ArrayList;

/**
 * A map builder that keeps its entries in insertion order at indexes (keys and values side by side),
 * so its views can work by index; once read-only, every change throws.
 */
public final class IndexedMap {
    public final ArrayList keys = new ArrayList();
    public final ArrayList values = new ArrayList();
    public int count;
    public boolean isReadOnly;

    public final void checkMutable() {
        if (this.isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final int indexOfValue(Object value) {
        return this.values.indexOf(value);
    }

    public final void removeValueAt(int index) {
        checkMutable();
        this.keys.remove(index);
        this.values.remove(index);
        this.count--;
    }

    public final boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final void clear() {
        checkMutable();
        this.keys.clear();
        this.values.clear();
        this.count = 0;
    }
}
