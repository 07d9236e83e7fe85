/*
 * Filters direct discovery candidates. For each Endpoint passed to invoke, an event is emitted
 * through the NsdDiscoverer only while its discovery round is still current and the device is
 * known as paired. It always returns Unit, so callers get no signal about whether an event was
 * sent.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import kotlin.Unit;

public final class DirectCandidateCallback implements Handle {
    public final NsdDiscoverer discovery;
    public final long generation;

    public DirectCandidateCallback(NsdDiscoverer nsdDiscoverer, long generation) {
        this.discovery = nsdDiscoverer;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object obj) {
        Endpoint endpoint = (Endpoint) obj;
        String host = endpoint.host;
        NsdDiscoverer nsdDiscoverer = this.discovery;
        boolean active = nsdDiscoverer.running;
        Context context = nsdDiscoverer.context;
        // ignore results from a discovery round that has since been restarted or stopped
        if (active && nsdDiscoverer.generation == this.generation) {
            String pairedId = DeviceUtils.findPairedIdentity(context, endpoint.name);
            Log.d("DemoDiscovery", "direct candidate known=" + (pairedId != null));
            // A match by name supplies the paired identity; a match only by host still emits, but
            // with a null identity.
            if (pairedId != null || DeviceUtils.getPairedId(context, host) != null) {
                nsdDiscoverer.emitEvent(true, host, endpoint.port, "adb-tls-connect", pairedId);
            }
        }
        return Unit.INSTANCE;
    }
}
