/*
 * Immutable value describing one NAL unit by its start and end positions and its type number, with
 * value-based equality and hashing so equal ranges compare equal in collections.
 */
package unnamed;

/** A NAL unit's byte range and type. */
public final class NalUnit {
    public final int start;
    public final int end;
    public final int type;

    public NalUnit(int start, int end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof NalUnit)) return false;
        NalUnit other = (NalUnit) object;
        if (this.start != other.start) return false;
        if (this.end != other.end) return false;
        return this.type == other.type;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual 31 multiplier; keep this in step with equals
        // when fields change.
        int result = Integer.hashCode(start);
        result = 31 * result + Integer.hashCode(end);
        return 31 * result + Integer.hashCode(type);
    }

    @Override
    public String toString() {
        return "Nal(start=" + start + ", end=" + end + ", type=" + type + ")";
    }
}
