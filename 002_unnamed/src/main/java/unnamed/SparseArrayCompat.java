/*
 * Int-keyed map stored as parallel keys and values arrays; only the first size entries count.
 */
package unnamed;

/**
 * Int keys mapped to values in two parallel arrays (androidx.collection's SparseArrayCompat).
 */
public final class SparseArrayCompat implements Cloneable {
    public int[] keys;
    public Object[] values;
    public int size;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        SparseArrayCompat copy = (SparseArrayCompat) super.clone();
        // Both arrays are cloned, so adding to or removing from the copy leaves the original's
        // arrays unchanged, though the stored value objects are shared.
        copy.keys = this.keys.clone();
        copy.values = this.values.clone();
        return copy;
    }

    @Override
    public final String toString() {
        int count = this.size;
        if (count <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(count * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i]);
            sb.append('=');
            Object value = this.values[i];
            // A value that is the map itself prints as "(this Map)" to avoid endless recursion;
            // keys 1 and 5 holding "a" and the map print as "{1=a, 5=(this Map)}".
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
