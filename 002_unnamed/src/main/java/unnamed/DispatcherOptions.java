package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * The shared coroutine scheduler (kotlinx.coroutines' DefaultScheduler): enqueue hands a block to
 * the library's IO pool when it may block and to the default pool otherwise.
 */
public final class DispatcherOptions {
    public static final DispatcherOptions INSTANCE = new DispatcherOptions();
    public static final DispatcherOptions scheduler = INSTANCE;
    public final DispatcherOptions pool = this;

    public final void enqueue(Runnable block, boolean blocking) {
        (blocking ? Dispatchers.getIO() : Dispatchers.getDefault()).dispatch(EmptyCoroutineContext.INSTANCE, block);
    }
}
