package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One Apple Wi-Fi control command queued for the helper's stdin: the JSON payload (sent with its
 * id), the session it belongs to, whether it is sent even when the session is not ready (HOME),
 * and the latch the stdout reader counts down on the matching ack. The caller's callback gets
 * exactly one result.
 */
public final class ControlRequest {
    public final long id;
    public final long sessionId;
    public final JSONObject payload;
    public final boolean unconditional;
    public final ResultCallback callback;
    public final CountDownLatch acknowledged = new CountDownLatch(1);
    private final AtomicBoolean completed = new AtomicBoolean();

    public ControlRequest(long id, long sessionId, JSONObject payload, boolean unconditional, ResultCallback callback) {
        this.id = id;
        this.sessionId = sessionId;
        this.payload = payload;
        this.unconditional = unconditional;
        this.callback = callback;
    }

    public void complete(Object result) {
        if (completed.compareAndSet(false, true)) {
            callback.deliver(Results.box_impl(result));
        }
    }
}
