package unnamed;

/** Closing helpers of the cast session: failures while closing are dropped. */
public final class ResourceUtils {
    public static void closeQuietly(AutoCloseable resource) {
        try {
            resource.close();
        } catch (Exception ignored) {
        }
    }

    /** Closes on a daemon thread so a slow close does not hold the caller. */
    public static void closeInBackground(AutoCloseable resource) {
        Thread thread = new Thread(() -> closeQuietly(resource), "cast-close");
        thread.setDaemon(true);
        thread.start();
    }

    public static void closeHandle(AutoCloseable handle) {
        closeQuietly(handle);
    }

    private ResourceUtils() {}
}
