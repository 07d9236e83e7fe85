package unnamed;

/** A use of a lease (writing when it was opened for a controlling write); closing it ends the use. */
public final class Editor implements AutoCloseable {
    public final String key;
    public final Lookup status;
    public final DiskCache cache;
    public final boolean writing;
    private boolean closed;

    public Editor(String key, Lookup status, DiskCache cache, boolean writing) {
        this.key = key;
        this.status = status;
        this.cache = cache;
        this.writing = writing;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        cache.completeEdit(key, writing);
    }
}
