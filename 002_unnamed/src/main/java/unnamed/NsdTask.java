/*
 * Applies one NSD discovery event to its NsdDiscoverer, but only while the event's generation
 * matches the discoverer's, so events from an earlier round are dropped. Kind 0 applies a resolved
 * service and moves on to the next resolve. Kind 1 admits a found service: on API 34+ it registers
 * a per-service info callback, otherwise it queues the service for resolveNext. Kind 2 forgets a
 * lost service and unregisters its callback. seenKeys, resolveQueue and serviceCallbacks each grow
 * to at most 128 entries through these checks.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class NsdTask implements Runnable {
    public final int kind;
    public final NsdDiscoverer owner;
    public final long generation;

    public final NsdServiceInfo serviceInfo;


    /**
     * Always builds a lost-service event (kind 2); the listener argument is not stored.
     */
    public NsdTask(NsdDiscoverer nsdDiscoverer, long j, NsdServiceInfo nsdServiceInfo, ServiceDiscoveryListener callback) {
        this.kind = 2;
        this.owner = nsdDiscoverer;
        this.generation = j;
        this.serviceInfo = nsdServiceInfo;
    }

    public NsdTask(NsdDiscoverer nsdDiscoverer, long j, NsdServiceInfo nsdServiceInfo, int i) {
        this.kind = i;
        this.owner = nsdDiscoverer;
        this.generation = j;
        this.serviceInfo = nsdServiceInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NsdDiscoverer nsdDiscoverer = this.owner;
                // A result from a stale generation is ignored and does not advance the resolve
                // queue.
                if (nsdDiscoverer.generation == this.generation) {
                    nsdDiscoverer.resolving = false;
                    NsdDiscoverer.onServiceInfoUpdated(nsdDiscoverer, this.serviceInfo, this.generation);
                    nsdDiscoverer.resolveNext();
                    return;
                }
                return;
            case 1:
                NsdDiscoverer nsdDiscoverer2 = this.owner;
                boolean z = nsdDiscoverer2.running;
                Set set = nsdDiscoverer2.seenKeys;
                ArrayDeque arrayDeque = nsdDiscoverer2.resolveQueue;
                if (z) {
                    long j = nsdDiscoverer2.generation;
                    long j2 = this.generation;
                    // Ignored when discovery isn't running, the round is stale, or 128 services
                    // are already waiting.
                    if (j == j2 && arrayDeque.size() < 128) {
                        NsdServiceInfo nsdServiceInfo = this.serviceInfo;
                        // The key is type plus name. Once 128 keys are seen, only known keys pass:
                        // a re-announced service still gets through, but a 129th new one is
                        // dropped.
                        if (set.size() < 128 || set.contains(nsdServiceInfo.getServiceType() + nsdServiceInfo.getServiceName())) {
                            set.add(nsdServiceInfo.getServiceType() + nsdServiceInfo.getServiceName());
                            if (Build.VERSION.SDK_INT >= 34) {
                                String serviceKey = NsdDiscoverer.serviceKey(nsdServiceInfo);
                                Map map = nsdDiscoverer2.serviceCallbacks;
                                // One callback per serviceKey; a repeat key, or a map already
                                // holding 128 entries, returns without queueing.
                                if (!map.containsKey(serviceKey) && map.size() < 128) {
                                    ServiceWatchCallback serviceWatchCallback = new ServiceWatchCallback(nsdDiscoverer2, serviceKey, j2, nsdServiceInfo);
                                    map.put(serviceKey, serviceWatchCallback);
                                    try {
                                        nsdDiscoverer2.nsdManager.registerServiceInfoCallback(nsdServiceInfo, new ServiceInfoCallback(nsdDiscoverer2), serviceWatchCallback);
                                        return;
                                    } catch (Exception unused) {
                                        map.remove(serviceKey);
                                        arrayDeque.add(new KeyValue(Long.valueOf(j2), nsdServiceInfo));
                                        nsdDiscoverer2.resolveNext();
                                        return;
                                    }
                                }
                                return;
                            }
                            // Below API 34, every admitted service is queued for resolution.
                            arrayDeque.add(new KeyValue(Long.valueOf(j2), nsdServiceInfo));
                            nsdDiscoverer2.resolveNext();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                NsdDiscoverer nsdDiscoverer3 = this.owner;
                if (nsdDiscoverer3.generation == this.generation) {
                    NsdServiceInfo nsdServiceInfo2 = this.serviceInfo;
                    // Removing the seen key lets the same service be admitted again if it
                    // reappears.
                    nsdDiscoverer3.seenKeys.remove(nsdServiceInfo2.getServiceType() + nsdServiceInfo2.getServiceName());
                    if (Build.VERSION.SDK_INT < 34) {
                        return;
                    }
                    String serviceKey2 = NsdDiscoverer.serviceKey(nsdServiceInfo2);
                    // Unregister errors are caught and dropped; the entry has already left the map
                    // either way.
                    NsdManager.ServiceInfoCallback g = Callbacks.asServiceInfoCallback(nsdDiscoverer3.serviceCallbacks.remove(serviceKey2));
                    if (g != null) {
                        try {
                            nsdDiscoverer3.nsdManager.unregisterServiceInfoCallback(g);
                            Results.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable th) {
                            RuntimeSupport.createFailure(th);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
