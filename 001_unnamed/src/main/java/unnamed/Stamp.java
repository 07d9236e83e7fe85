package unnamed;

/** A file's size and modification time in nanoseconds: what tells a checked file from a changed one. */
public final class Stamp {
    public final long size;
    public final long modifiedNanos;

    public Stamp(long size, long modifiedNanos) {
        this.size = size;
        this.modifiedNanos = modifiedNanos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Stamp)) return false;
        Stamp other = (Stamp) o;
        return size == other.size && modifiedNanos == other.modifiedNanos;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(size) * 31 + Long.hashCode(modifiedNanos);
    }
}
