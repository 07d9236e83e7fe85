package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * One Apple Wi-Fi control session (the AppleWifiHostApi's startAppleWifiControl): the helper
 * libvmos_apple_wifi.so runs with the imported pair record against one resolved peer on one network.
 * WifiProcessTask kind 1 launches it and reads its events, MultiTask kind 1 writes the queued
 * commands (PendingCall) one at a time and waits for each ack; every stop goes through stop(), which
 * ends the helper on a background thread (WifiProcessTask kind 0) and finishes in CompletionTask
 * kind 0 on the controller's handler. Each state change is sent as an AppleWifiEvent.
 */
public final class AppleRuntime {
    public final PairingController owner;
    public final String id;
    public final String receiverId;
    public final String deviceId;
    public final AppleWifiPeer peer;
    public final File pairRecord;
    public final String remoteIdentifier;
    public final Network network;
    public final ConnectivityManager connectivity;
    public final NetworkLossCallback networkCallback;
    public final TimeoutTask timeoutTask;
    public final Object processLock = new Object();
    public final Object controlLock = new Object();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean closed = new AtomicBoolean();
    public final LinkedBlockingQueue requests = new LinkedBlockingQueue();
    public final ArrayList pendingCallbacks = new ArrayList();
    public Process process;
    public PendingCall pendingRequest;
    public StoreKind state = StoreKind.CONNECTING;
    public boolean registered;
    public boolean ready;
    public boolean keyboardEnabled;
    public boolean active = true;
    public boolean stale;
    public boolean stopping;
    public volatile boolean stopRequested;
    public boolean busy;
    public boolean stopped;
    public String lastError;
    public long lastTimestamp = Long.MIN_VALUE;
    public KeyValue lastTouch;
    public boolean touchDown;
    public long sequence;
    public long nextRequestId;

    public AppleRuntime(PairingController owner, String id, String receiverId, String deviceId, AppleWifiPeer peer,
            File pairRecord, String remoteIdentifier, Network network) {
        this.owner = owner;
        this.id = id;
        this.receiverId = receiverId;
        this.deviceId = deviceId;
        this.peer = peer;
        this.pairRecord = pairRecord;
        this.remoteIdentifier = remoteIdentifier;
        this.network = network;
        this.connectivity = owner.context.getSystemService(ConnectivityManager.class);
        this.networkCallback = new NetworkLossCallback(1, this, owner);
        this.timeoutTask = new TimeoutTask(this, 2);
    }

    /** Sends the session's state to the Dart side, with an error code when it ended in one. */
    public final void start(String errorCode) {
        long next = this.sequence + 1;
        this.sequence = next;
        this.owner.listener.openConnection2(new AppleWifiEvent(this.id, next, this.state, this.ready && this.keyboardEnabled,
                this.peer.name, errorCode));
    }

    public final void complete(String errorCode) {
        start(errorCode);
    }

    public final void reportStop(String errorCode) {
        this.stale = true;
        start(errorCode);
    }

    /** Whether the AirPlay receiver still streams this device's screen (control needs the video). */
    public final boolean hasVideo() {
        AppleEvent event = (AppleEvent) this.owner.registry.find(this.receiverId, this.deviceId);
        return event != null && Equality.objectsEqual(event.receiverId, this.receiverId)
                && Equality.objectsEqual(event.deviceIdentity, this.deviceId) && event.phase == PageKind.STREAMING;
    }

    public final boolean hasSurface() {
        return hasVideo();
    }

    public final boolean isActive() {
        return this.active;
    }

    /** Queues one command for the helper; the callback gets its result once it is acked or dropped. */
    public final void send(JSONObject command, final ConnectionFactory callback, boolean cancellable) {
        if (this.cancelled.get() || this.stopping) {
            IllegalStateException error = new IllegalStateException("APPLE_CONTROL_STALE");
            callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
            return;
        }
        long requestId = this.nextRequestId + 1;
        this.nextRequestId = requestId;
        this.requests.add(new PendingCall(this, requestId, command, 4000L, cancellable, new Handle() {
            @Override
            public Object invoke(Object result) {
                return callback.openConnection2(result);
            }
        }));
    }

    /** Lifts every pressed touch (releaseAppleWifiInput, a pause, a changed geometry). */
    public final void release(ConnectionFactory callback) {
        if (!this.ready || this.stopping) {
            callback.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
            return;
        }
        this.touchDown = false;
        send(new JSONObject(Collections.singletonMap("kind", "release")), callback, true);
    }

    public final void pause(ConnectionFactory callback) {
        release(callback);
    }

    public final void dispatch(ConnectionFactory callback) {
        this.lastTouch = null;
        release(callback);
    }

    public final void releaseWith(String errorCode, ConnectionFactory callback) {
        stop(errorCode, callback);
    }

    public final void fail(String errorCode, ConnectionFactory callback) {
        stop(errorCode, callback);
    }

    public final void runAction(String errorCode, ConnectionFactory callback) {
        stop(errorCode, callback);
    }

    /**
     * Ends the session: the first call keeps its error code, closes the command queue, drops the
     * network callback and the timeout and stops the helper off the main thread; every caller's
     * callback gets the stop's result from CompletionTask.
     */
    public final void stop(String errorCode, ConnectionFactory callback) {
        if (this.stopped) {
            callback.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
            return;
        }
        this.pendingCallbacks.add(callback);
        if (this.busy) {
            return;
        }
        this.busy = true;
        if (this.lastError == null) {
            this.lastError = errorCode;
        }
        this.stopping = true;
        this.stopRequested = true;
        this.ready = false;
        this.closed.set(true);
        this.cancelled.set(true);
        this.owner.handler.removeCallbacks(this.timeoutTask);
        if (this.registered) {
            this.registered = false;
            try {
                this.connectivity.unregisterNetworkCallback(this.networkCallback);
            } catch (RuntimeException e) {
                ErrorReporter.logThrowable(e);
            }
        }
        // Commands still queued (the writer may never have started) are answered as stale; the
        // negative id then ends a waiting writer.
        PendingCall queued;
        while ((queued = (PendingCall) this.requests.poll()) != null) {
            queued.complete(Results.constructor_impl(new Result.Failure(new IllegalStateException("APPLE_CONTROL_STALE"))));
        }
        this.requests.add(new PendingCall(this, -1L, new JSONObject(), 0L, true, null));
        BackgroundThreads.start("apple-wifi-stop", new WifiProcessTask(this, this.owner, 0));
    }
}
