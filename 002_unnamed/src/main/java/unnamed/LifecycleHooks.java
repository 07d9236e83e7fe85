package unnamed;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin's tracking messengers. When the app goes to the background, and before the logs are
 * uploaded, the counting windows of their input methods end: each window that counted calls is
 * logged as rpc_activity, as RpcActivityTracker logs a window that ran its 5 seconds.
 */
public final class LifecycleHooks {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    private LifecycleHooks() {
    }

    public static void onAppPaused() {
        long now = SystemClock.elapsedRealtime();
        for (Object listener : listeners) {
            CastNativeMessageHandler messenger = (CastNativeMessageHandler) listener;
            Iterator iterator = messenger.handlers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                KeyValue window = (KeyValue) entry.getValue();
                iterator.remove();
                long count = ((Number) window.second).longValue();
                if (count > 0L) {
                    String method = (String) entry.getKey();
                    Object category = messenger.categories.get(method);
                    Analytics.log("rpc_activity", category != null ? (String) category : "rpc", MapUtils.mapOf(
                            new KeyValue("method", method),
                            new KeyValue("count", String.valueOf(count)),
                            new KeyValue("window_ms", String.valueOf(now - ((Number) window.first).longValue()))));
                }
            }
        }
    }
}
