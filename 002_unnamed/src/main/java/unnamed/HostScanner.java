package unnamed;

import android.content.Context;

/**
 * The plugin's HostScanApi: the host scanner bound to the app context and the scan event channel.
 */
public final class HostScanner extends NetworkScanner implements FlowDefaults {
    public HostScanner(Context context, ConnectionFactory events) {
        super(context, events);
    }
}
