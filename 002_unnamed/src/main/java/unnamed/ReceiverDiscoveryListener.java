/*
 * Adapts network service discovery callbacks for one DiscoveryRequest into tasks posted on the
 * manager's requests Handler, so each event is handled in posting order on that handler's thread.
 * Found and lost services each become an NsdDiscoveryTask and a start failure becomes a
 * MultiStepTask; all three are wrapped in a TaskRunnable with code 5. A started notification posts
 * a TaskRunnable with code 6. Stop events and stop failures are ignored.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

public final class ReceiverDiscoveryListener implements NsdManager.DiscoveryListener {
    public final AppleReceiverManager manager;
    public final DiscoveryRequest config;

    @Override
    public final void onDiscoveryStopped(String str) {
    }

    public ReceiverDiscoveryListener(AppleReceiverManager appleReceiverManager, DiscoveryRequest configNodeComment) {
        this.manager = appleReceiverManager;
        this.config = configNodeComment;
    }

    @Override
    public final void onDiscoveryStarted(String str) {
        AppleReceiverManager appleReceiverManager = this.manager;
        ((Handler) appleReceiverManager.requests).post(new TaskRunnable(this.config, this, appleReceiverManager, 6));
    }

    @Override
    public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
        DiscoveryRequest configNodeComment = this.config;
        NsdDiscoveryTask task = new NsdDiscoveryTask(nsdServiceInfo, this.manager, configNodeComment);
        // The handler comes from the request's own manager, not from this listener's manager
        // field.
        AppleReceiverManager owner = (AppleReceiverManager) configNodeComment.manager;
        ((Handler) owner.requests).post(new TaskRunnable(configNodeComment, owner, task, 5));
    }

    @Override
    public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
        DiscoveryRequest configNodeComment = this.config;
        // Uses the NsdDiscoveryTask constructor that takes the manager first, unlike
        // onServiceFound.
        NsdDiscoveryTask task = new NsdDiscoveryTask(this.manager, nsdServiceInfo, configNodeComment);
        AppleReceiverManager owner = (AppleReceiverManager) configNodeComment.manager;
        ((Handler) owner.requests).post(new TaskRunnable(configNodeComment, owner, task, 5));
    }

    @Override
    public final void onStartDiscoveryFailed(String str, int i) {
        DiscoveryRequest configNodeComment = this.config;
        MultiStepTask task = new MultiStepTask(2, configNodeComment);
        AppleReceiverManager owner = (AppleReceiverManager) configNodeComment.manager;
        ((Handler) owner.requests).post(new TaskRunnable(configNodeComment, owner, task, 5));
    }

    @Override
    public final void onStopDiscoveryFailed(String str, int i) {
    }
}
