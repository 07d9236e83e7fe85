/*
 * Tracks one request sent through AppleRuntime, with its id, JSON payload, timeout, cancellable
 * flag and result callback.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;


import org.json.JSONObject;

public final class PendingCall {
    public final Handle callback;
    public final boolean cancellable;
    public final CountDownLatch latch;
    public final AppleRuntime owner;
    public final JSONObject payload;
    public final long requestId;
    public final AtomicBoolean settled;
    public final long timeoutMs;

    public PendingCall(AppleRuntime appleRuntime, long requestId, JSONObject payload, long timeoutMs, boolean cancellable, Handle callback) {
        this.owner = appleRuntime;
        this.requestId = requestId;
        this.payload = payload;
        this.timeoutMs = timeoutMs;
        this.cancellable = cancellable;
        this.callback = callback;
        this.latch = new CountDownLatch(1);
        this.settled = new AtomicBoolean();
    }

    /**
     * The first call settles the request, and any later call is ignored. The callback runs on the
     * pairing controller's handler thread: directly when already on that looper, otherwise through
     * a posted DispatchTask of kind 4. A thread without a looper gets null from Looper.myLooper
     * and so always posts.
     */
    public final void complete(Object result) {
        PairingController pairingController = this.owner.owner;
        if (this.settled.compareAndSet(false, true)) {
            if (Equality.areEqual(Looper.myLooper(), pairingController.handler.getLooper())) {
                this.callback.invoke(Results.box_impl(result));
            } else {
                pairingController.handler.post(new DispatchTask(4, this, result));
            }
        }
    }
}
