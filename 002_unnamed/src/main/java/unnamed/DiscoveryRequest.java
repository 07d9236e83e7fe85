package unnamed;

import android.os.Handler;

/**
 * One Apple Wi-Fi peer discovery (discoverAppleWifiPeers): an NSD browse of _remotepairing._tcp for
 * one round (epoch) of the manager's DiscoveryTracker, ended once by complete with the resolved peers
 * (DispatchTask kind 7, after 7 seconds) or a failure; ending it stops the browse and frees the
 * manager for the next discovery.
 */
public final class DiscoveryRequest {
    public final AppleReceiverManager manager;
    public final long epoch;
    public final ConnectionFactory callback;
    public final DispatchTask timeout;
    public final ReceiverDiscoveryListener listener;
    public boolean stopped;

    public DiscoveryRequest(AppleReceiverManager manager, long epoch, ConnectionFactory callback) {
        this.manager = manager;
        this.epoch = epoch;
        this.callback = callback;
        this.timeout = new DispatchTask(7, manager, this);
        this.listener = new ReceiverDiscoveryListener(manager, this);
    }

    public final void complete(Object result) {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        AppleReceiverManager manager = this.manager;
        if (manager.callback == this) {
            manager.callback = null;
        }
        ((DiscoveryTracker) manager.queue).enabled = false;
        Handler handler = (Handler) manager.requests;
        handler.removeCallbacks(this.timeout);
        handler.post(new TaskRunnable(this, this.listener, manager, 6));
        this.callback.openConnection2(Results.box_impl(result));
    }

    public final void resumeWith(Object result) {
        complete(result);
    }
}
