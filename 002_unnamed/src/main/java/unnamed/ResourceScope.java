package unnamed;

/**
 * Holds what opener gives (the session's low-latency Wi-Fi lock) from the session's start until
 * close. An opener that gives nothing leaves nothing to close.
 */
public final class ResourceScope implements AutoCloseable {
    public final Object resource;

    public ResourceScope(Job2 opener) {
        this.resource = opener.invoke();
    }

    @Override
    public final void close() {
        if (resource instanceof AutoCloseable) {
            ResourceUtils.closeQuietly((AutoCloseable) resource);
        }
    }
}
