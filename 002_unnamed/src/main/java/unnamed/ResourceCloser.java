package unnamed;

import java.util.ArrayList;

/**
 * Holds what a session or relay opened and closes it all at once, the latest first. Whatever is
 * registered after close is closed at once.
 */
public final class ResourceCloser implements AutoCloseable {
    private final ArrayList<AutoCloseable> resources = new ArrayList<>();
    private boolean closed;

    public final <T extends AutoCloseable> T register(T resource) {
        synchronized (this) {
            if (!closed) {
                resources.add(resource);
                return resource;
            }
        }
        ResourceUtils.closeQuietly(resource);
        return resource;
    }

    @Override
    public final void close() {
        ArrayList<AutoCloseable> taken;
        synchronized (this) {
            closed = true;
            taken = new ArrayList<>(resources);
            resources.clear();
        }
        for (int i = taken.size() - 1; i >= 0; i--) {
            ResourceUtils.closeQuietly(taken.get(i));
        }
    }
}
