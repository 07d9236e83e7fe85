/*
 * Wraps a message handler for one RPC method to record its activity. Methods in the tracker's
 * supported set update a per-method record in tracker.handlers and keep the original reply. Any
 * other method gets an rpc_started analytics event with a fresh request id and a reply handler
 * that carries the method, request id and start time.
 */
package unnamed;

import android.os.SystemClock;

import java.nio.ByteBuffer;

public final class RpcTrackingCallback implements UnhandledExceptionHandler {
    public final UnhandledExceptionHandler delegate;
    public final String method;
    public final CastNativeMessageHandler tracker;
    public final String traceId;

    public RpcTrackingCallback(CastNativeMessageHandler tracker, String method, UnhandledExceptionHandler delegate, String traceId) {
        this.tracker = tracker;
        this.method = method;
        this.delegate = delegate;
        this.traceId = traceId;
    }

    @Override
    public final void handleMessage(ByteBuffer body, ScreencastHandler reply) {
        if (tracker.supportedMethods.contains(method)) {
            tracker.handlers.compute(method,
                    new CountUpdater(new RpcActivityTracker(SystemClock.elapsedRealtime(), traceId, method), 1));
            delegate.handleMessage(body, reply);
            return;
        }
        // elapsedRealtime is monotonic, so durations measured from it ignore changes to the wall
        // clock.
        long startedAt = SystemClock.elapsedRealtime();
        String requestId = Hashing.randomId();
        Analytics.track("rpc_started", traceId, MapUtils.mapOf(
                new KeyValue("method", method),
                new KeyValue("request", requestId)
        ));
        delegate.handleMessage(body, new NativeRpcReplyHandler(method, requestId, startedAt, traceId, reply));
    }
}
