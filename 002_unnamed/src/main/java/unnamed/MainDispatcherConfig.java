/*
 * Reads the "kotlinx.coroutines.main.delay" system property during class initialization and,
 * depending on its value, touches either the default executor or the main dispatcher loader.
 * DEFAULT_DELAY_FLAG is always 0.
 */
package unnamed;

public abstract class MainDispatcherConfig {
    public static final int DEFAULT_DELAY_FLAG;

    // The field reads below only force class initialization.
    static {
        DEFAULT_DELAY_FLAG = 0;
        int configValue = Config.value;
        String mainDelay = null;
        try {
            mainDelay = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
        }
        // A missing property takes the default-executor branch, as does a SecurityException or any
        // value other than "true".
        if (mainDelay != null ? !Boolean.parseBoolean(mainDelay) : true) {
            DefaultExecutor fallback = DefaultExecutor.INSTANCE;
        } else {
            DispatcherOptions defaultOptions = PairingDefaults.DEFAULT_OPTIONS;
            CoroutineDispatcherLike mainDispatcher = MainDispatcherLoader.mainDispatcher;
            CoroutineDispatcherLike immediate = mainDispatcher.immediate;
            if (mainDispatcher == null) {
                DefaultExecutor fallback = DefaultExecutor.INSTANCE;
            }
        }
    }
}
