package unnamed;

/** The loaded main dispatcher (kotlinx.coroutines.internal.MainDispatcherLoader). */
public final class MainDispatcherLoader {
    public static final CoroutineDispatcherLike mainDispatcher = new CoroutineDispatcherLike(kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher);

    private MainDispatcherLoader() {
    }
}
