package unnamed;

import android.util.Log;

/**
 * Kind 0 records the sweep's progress (hosts probed) and publishes it. Other kinds handle an NSD
 * resolve failure carrying its error code.
 */
public final class DiscoveryTask implements Runnable {
    public final int kind;
    public final AdbConnector discovery;
    public final int value;

    public DiscoveryTask(AdbConnector discovery, int value, int kind) {
        this.kind = kind;
        this.discovery = discovery;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AdbConnector adbConnector = this.discovery;
        int value = this.value;
        switch (i) {
            case 0:
                // Late events after a stop are dropped.
                if (!adbConnector.blocked) {
                    // completedCount only grows; a lower value leaves it as is.
                    adbConnector.completedCount = Math.max(adbConnector.completedCount, value);
                    AdbConnector.emit(adbConnector, null, null, null, null, 15);
                    return;
                }
                return;
            default:
                // Ignored once stopped or resolved, so a late failure cannot undo a resolution.
                if (!adbConnector.blocked && !adbConnector.mdnsFinished) {
                    // Pending resolve state is cleared before fail and finish run.
                    adbConnector.activeResolve = null;
                    adbConnector.resolving = false;
                    Log.i("MirrorkitDiscovery", "scan=" + adbConnector.scanId + " stage=resolve_failed code=" + value);
                    adbConnector.reportError("MDNS_RESOLVE_FAILED");
                    adbConnector.resolveNext();
                    return;
                }
                return;
        }
    }
}
