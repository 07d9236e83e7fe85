/*
 * Immutable holder of three values, with value equality, a matching hash and a "(a, b, c)" string
 * form.
 */
package unnamed;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Triple) {
            Triple triple = (Triple) obj;
            // Only first is compared null-safely; second and third are dereferenced directly, so
            // equals and hashCode need them to be non-null.
            if (CheckUtils.objectsEqual(this.first, triple.first) && this.second.equals(triple.second) && this.third.equals(triple.third)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        int secondHash = this.second.hashCode();
        // The hash combines as (h1 * 31 + h2) * 31 + h3, with a null first counted as 0; hashes 1,
        // 2 and 3 give 1026.
        return this.third.hashCode() + ((secondHash + hashCode) * 31);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
