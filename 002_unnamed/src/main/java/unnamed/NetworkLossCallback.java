package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

/**
 * When kind is 0, owner is an AppleReceiver and holder an AppleReceiverManager. Any other kind
 * means an AppleRuntime with a PairingController. Loss of any other network is ignored, and the
 * work is posted to a handler rather than run on the callback thread.
 */
public final class NetworkLossCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object owner;
    public final Object holder;

    public NetworkLossCallback(int kind, Object owner, Object holder) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        int kind = this.kind;
        Object holder = this.holder;
        Object owner = this.owner;
        if (kind != 0) {
            AppleRuntime appleRuntime = (AppleRuntime) owner;
            if (!network.equals(appleRuntime.network)) {
                return;
            }
            ((PairingController) holder).handler.post(new TimeoutTask(appleRuntime, 4));
        } else {
            AppleReceiver appleReceiver = (AppleReceiver) owner;
            if (!network.equals(appleReceiver.network)) {
                return;
            }
            ((Handler) ((AppleReceiverManager) holder).handler).post(new ReceiverTask(appleReceiver, 1));
        }
    }
}
