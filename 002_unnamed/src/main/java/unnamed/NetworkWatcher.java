/*
 * Reacts to network callbacks in a way chosen by kind, with target cast to the type that kind
 * expects. When a network is lost, kinds 0, 1 and 2 and any kind above 3 end their target with the
 * reason "NETWORK_CHANGED". Kind 3 logs diagnostics for availability, capability changes and loss,
 * and may start a usage upload when a network appears. For kinds other than 3, availability and
 * capability callbacks keep the base class behavior.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    /**
     * Must agree with the runtime type of target, since every branch casts target without checking
     * it.
     */
    public final int kind;
    public final Object target;

    public NetworkWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        switch (this.kind) {
            case 3:
                network.getClass();
                DiagnosticsReporter resolver = (DiagnosticsReporter) this.target;
                DiagnosticsReporter.logEvent(resolver, "network_available", "network", null, 12);
                resolver.maybeStartUsageUpload();
                return;
            default:
                super.onAvailable(network);
                return;
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (this.kind) {
            case 3:
                network.getClass();
                capabilities.getClass();
                DiagnosticsReporter resolver = (DiagnosticsReporter) this.target;
                // Whether capability 16 is present becomes the "validated" entry.
                Boolean validated = Boolean.valueOf(capabilities.hasCapability(16));
                KeyValue validatedEntry = new KeyValue("validated", validated);
                // Metered is reported as true when capability 11 is absent.
                Boolean metered = Boolean.valueOf(!capabilities.hasCapability(11));
                KeyValue meteredEntry = new KeyValue("metered", metered);
                int signalStrength = capabilities.getSignalStrength();
                Integer signal = signalStrength;
                // The signal is kept only when it lies in -126..0. For example, -70 is logged,
                // while 5 or -130 become null.
                Integer signalDbm = (-126 > signalStrength || signalStrength >= 1) ? null : signal;
                KeyValue[] entries = new KeyValue[5];
                entries[0] = validatedEntry;
                entries[1] = meteredEntry;
                entries[2] = new KeyValue("signal_dbm", signalDbm);
                Integer downKbps = Integer.valueOf(capabilities.getLinkDownstreamBandwidthKbps());
                entries[3] = new KeyValue("link_down_kbps", downKbps);
                Integer upKbps = Integer.valueOf(capabilities.getLinkUpstreamBandwidthKbps());
                entries[4] = new KeyValue("link_up_kbps", upKbps);
                DiagnosticsReporter.logEvent(resolver, "network_capabilities", "network", DiagnosticsReporter.pairsToMap(entries), 8);
                return;
            default:
                super.onCapabilitiesChanged(network, capabilities);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        int kind = this.kind;
        Object target = this.target;
        // The null check runs before the switch, so it applies to every kind.
        network.getClass();
        switch (kind) {
            case 0:
                ((ScriptSession) target).complete("NETWORK_CHANGED");
                return;
            case 1:
                ((CastSession) target).failSession("NETWORK_CHANGED");
                return;
            case 2:
                ((CancellableTool) target).cancel("NETWORK_CHANGED");
                return;
            case 3:
                DiagnosticsReporter.logEvent((DiagnosticsReporter) target, "network_lost", "network", null, 12);
                return;
            // Covers every kind that is not 0 through 3.
            default:
                ((NetworkListenerFour) target).cancel("NETWORK_CHANGED");
                return;
        }
    }
}
