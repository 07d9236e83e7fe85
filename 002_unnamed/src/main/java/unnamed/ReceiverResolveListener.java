package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

/**
 * Every resolve callback is posted to the handler in requests, so resolver state changes on that
 * handler's thread, not the thread delivering NSD callbacks. Only a failed stop passes its error
 * code on. As a BaseValue it holds a single int instead.
 */
public final class ReceiverResolveListener extends BaseValue implements NsdManager.ResolveListener {
    public final AppleReceiverManager manager;
    public final ServiceResolver resolver;

    /** The single int of the immutable BaseValue role, set once in the constructor. */
    public final int value;

    public ReceiverResolveListener(AppleReceiverManager receiverManager, ServiceResolver serviceResolver) {
        this.manager = receiverManager;
        this.resolver = serviceResolver;
        this.value = 0;
    }

    public ReceiverResolveListener(int i) {
        this.manager = null;
        this.resolver = null;
        this.value = i;
    }

    @Override
    public final void onResolutionStopped(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        ((Handler) this.manager.requests).post(new DispatchTask(6, this.resolver, null));
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
        ((Handler) this.manager.requests).post(new DispatchTask(6, this.resolver, null));
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        ((Handler) this.manager.requests).post(new DispatchTask(6, this.resolver, serviceInfo));
    }

    @Override
    public final void onStopResolutionFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
        ((Handler) this.manager.requests).post(new SystemUiRunnable(errorCode, this.resolver));
    }
}
