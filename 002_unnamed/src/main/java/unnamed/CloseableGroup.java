package unnamed;

/** What a client, preview or audio run opened, closed together; added after close is closed at once. */
public final class CloseableGroup implements AutoCloseable {
    private final ResourceCloser closer = new ResourceCloser();

    public final <T extends AutoCloseable> T add(T resource) {
        return closer.register(resource);
    }

    public final <T extends AutoCloseable> T register(T resource) {
        return closer.register(resource);
    }

    @Override
    public final void close() {
        closer.close();
    }
}
