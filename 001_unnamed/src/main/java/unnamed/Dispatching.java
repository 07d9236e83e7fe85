package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Asks a dispatcher whether to dispatch, and dispatches. */
public final class Dispatching {
    private Dispatching() {
    }

    public static boolean needsDispatch(CoroutineDispatcher dispatcher, CoroutineContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    public static void dispatch(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }
}
