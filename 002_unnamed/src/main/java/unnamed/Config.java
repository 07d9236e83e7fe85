package unnamed;

/** The coroutine dispatchers' holder (kotlinx.coroutines.Dispatchers); MainDispatcherConfig reads value only to load it. */
public final class Config {
    public static final int value = 0;

    private Config() {
    }
}
