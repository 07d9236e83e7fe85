package unnamed;

/**
 * A pair of values: a method call (first the method name, second its arguments) as the method codecs
 * read and write it, or the APK file and entry a native library was found in. getInstance is the
 * engine's one shared instance. (Other files use the name for a semaphore, a coroutine helper, a
 * platform view registry and the diagnostics event outbox; those roles are not written here.)
 */
public final class HttpStatusCodeContent {
    private static final HttpStatusCodeContent INSTANCE = new HttpStatusCodeContent(false, 0);

    public Object first;
    public Object second;

    /** A method call; the last two arguments are Kotlin's default-argument mask and marker. */
    public HttpStatusCodeContent(String method, Object arguments, int mask, boolean marker) {
        this.first = method;
        this.second = arguments;
    }

    /** An empty pair, filled in by its maker. */
    public HttpStatusCodeContent(boolean marker, int mask) {
    }

    /** The serial executor's limiter: the number of permits it holds. */
    public int permits;

    public HttpStatusCodeContent(int permits) {
        this.permits = permits;
    }

    public static HttpStatusCodeContent getInstance() {
        return INSTANCE;
    }
}
