package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

/**
 * Every resolve callback is posted to the handler in requests, so resolver state changes on that
 * handler's thread, not the thread delivering NSD callbacks. Only a failed stop passes its error
 * code on. As a BaseValue it holds a single int instead.
 */
public final class IntValue extends BaseValue implements NsdManager.ResolveListener {
    public final AppleReceiverManager x;
    public final ServiceResolver y;

    /** The single int of the immutable BaseValue role, set once in the constructor. */
    public final int value;

    public IntValue(AppleReceiverManager receiverManager, ServiceResolver serviceResolver) {
        this.x = receiverManager;
        this.y = serviceResolver;
        this.value = 0;
    }

    public IntValue(int i) {
        this.x = null;
        this.y = null;
        this.value = i;
    }

    @Override
    public final void onResolutionStopped(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        ((Handler) this.x.requests).post(new DispatchTask(6, this.y, null));
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
        ((Handler) this.x.requests).post(new DispatchTask(6, this.y, null));
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        ((Handler) this.x.requests).post(new DispatchTask(6, this.y, serviceInfo));
    }

    @Override
    public final void onStopResolutionFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
        ((Handler) this.x.requests).post(new SystemUiRunnable(errorCode, this.y));
    }
}
