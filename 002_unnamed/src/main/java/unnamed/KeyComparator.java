package unnamed;

import java.util.Comparator;

/**
 * Orders values by the key sortKey gives for each.
 */
public final class KeyComparator implements Comparator<Object> {
    public final int kind;
    public final SortKey sortKey;

    public KeyComparator(int kind, SortKey sortKey) {
        this.kind = kind;
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((Comparable) sortKey.invoke(a)).compareTo(sortKey.invoke(b));
    }
}
