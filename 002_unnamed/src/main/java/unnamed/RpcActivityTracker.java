/*
 * Acts as a remapping function over a (window start, count) pair kept for each key, where a null
 * old value starts a window at now with count 0.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Counts calls per key and reports the count once a 5-second window has passed. */
public final class RpcActivityTracker implements Function2 {
    public final long now;
    public final String category;
    public final String method;

    public RpcActivityTracker(long now, String category, String method) {
        this.now = now;
        this.category = category;
        this.method = method;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        String key = (String) o;
        KeyValue entry = (KeyValue) o1;
        Long zero = 0L;
        long now = this.now;
        if (entry == null) {
            Long start = now;
            entry = new KeyValue(start, zero);
        }
        Object count = entry.second;
        Object windowStart = entry.first;
        Number startTime = (Number) windowStart;
        // Once 5000 ms or more have passed, the current call is included in the logged count and a
        // fresh window starts at now with count 0. For example, start 1000, count 3 and now 6500
        // log count 4 and window_ms 5500, then return (6500, 0).
        if (now - startTime.longValue() >= 5000L) {
            Analytics analytics = Analytics.INSTANCE;
            KeyValue[] params = new KeyValue[3];
            params[0] = new KeyValue("method", this.method);
            String countText = String.valueOf(((Number) count).longValue() + 1L);
            params[1] = new KeyValue("count", countText);
            String windowText = String.valueOf(now - startTime.longValue());
            params[2] = new KeyValue("window_ms", windowText);
            Map map = MapUtils.mapOf(params);
            Analytics.log("rpc_activity", this.category, map);
            Long start = now;
            return new KeyValue(start, zero);
        }
        // Inside the window the start stays the same and the count grows by one.
        Long nextCount = ((Number) count).longValue() + 1L;
        return new KeyValue(windowStart, nextCount);
    }
}
