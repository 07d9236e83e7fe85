/*
 * Listener for an NsdManager service registration that hands each outcome to nsdHost's Handler. A
 * successful registration posts a CallbackRunnable with the callback, this listener, the requested
 * name, the registered service info and the host; a failed one posts a ReceiverTask for the
 * callback. Unregistration events only null-check their argument.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final AppleReceiverManager nsdHost;
    public final AppleReceiver callback;
    public final String serviceName;

    public NsdRegistrationListener(AppleReceiverManager nsdHost, AppleReceiver callback, String serviceName) {
        this.nsdHost = nsdHost;
        this.callback = callback;
        this.serviceName = serviceName;
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        ((Handler) nsdHost.handler).post(new CallbackRunnable(callback, this, serviceName, serviceInfo, nsdHost, 0));
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // The errorCode is not passed on to the callback.
        serviceInfo.getClass();
        ((Handler) nsdHost.handler).post(new ReceiverTask(callback, 2));
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
    }
}
