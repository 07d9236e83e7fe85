package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin's tracking messengers, told when the app goes to the background: the counting windows
 * of the input methods end there, so a window never spans a pause.
 */
public final class LifecycleHooks {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    private LifecycleHooks() {
    }

    public static void onAppPaused() {
        for (Object listener : listeners) {
            ((CastNativeMessageHandler) listener).handlers.clear();
        }
    }
}
