package unnamed;

/** The shared fallback event loop of the coroutine library (kotlinx.coroutines.DefaultExecutor). */
public final class DefaultExecutor {
    public static final DefaultExecutor INSTANCE = new DefaultExecutor();
    public final kotlinx.coroutines.DefaultExecutor executor = kotlinx.coroutines.DefaultExecutor.INSTANCE;

    private DefaultExecutor() {
    }
}
