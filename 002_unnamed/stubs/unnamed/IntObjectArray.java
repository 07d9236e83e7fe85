// Stand-in for androidx.collection.SparseArrayCompat (androidx collection, not served): sorted int
// keys with their values; ResourceTintCache fills and grows the arrays itself.
package unnamed;

public final class IntObjectArray {
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public int size;
}
