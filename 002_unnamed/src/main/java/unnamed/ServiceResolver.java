package unnamed;

import android.net.Network;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Resolves one queued Apple Wi-Fi service (a CacheStatus from DiscoveryTracker) through NSD. Its
 * listener posts back to the manager's handler; complete runs once, adds a resolved service to its
 * peer (keyed by the TXT "identifier", else the service name) while the entry is still the current
 * one for its key, and starts the next resolve.
 */
public final class ServiceResolver {
    public final AppleReceiverManager manager;
    public final CacheStatus lookup;
    public final ReceiverResolveListener listener;
    public boolean completed;

    public ServiceResolver(AppleReceiverManager manager, CacheStatus lookup) {
        this.manager = manager;
        this.lookup = lookup;
        this.listener = new ReceiverResolveListener(manager, this);
    }

    public final void resolve(NsdServiceInfo serviceInfo) {
        complete(serviceInfo);
    }

    public final void complete(NsdServiceInfo serviceInfo) {
        if (this.completed) {
            return;
        }
        this.completed = true;
        AppleReceiverManager manager = this.manager;
        if (manager.handler == this) {
            manager.handler = null;
        }
        DiscoveryTracker tracker = (DiscoveryTracker) manager.queue;
        CacheStatus lookup = this.lookup;
        if (tracker.listener == lookup) {
            tracker.listener = null;
        }
        Long id = (Long) tracker.idByKey.get(lookup.key);
        InetAddress address = serviceInfo != null ? serviceInfo.getHost() : null;
        if (address != null && serviceInfo.getPort() > 0 && tracker.enabled && lookup.epoch == tracker.epoch && id != null && id == lookup.value) {
            String name = serviceInfo.getServiceName();
            String peerId = name;
            Map attributes = serviceInfo.getAttributes();
            byte[] identifier = attributes != null ? (byte[]) attributes.get("identifier") : null;
            if (identifier != null && identifier.length > 0) {
                peerId = new String(identifier, StandardCharsets.UTF_8);
            }
            Network network = Build.VERSION.SDK_INT >= 33 ? serviceInfo.getNetwork() : null;
            LinkedHashMap peers = (LinkedHashMap) manager.activeSession;
            ResolvedPeer existing = (ResolvedPeer) peers.get(peerId);
            LinkedHashSet services = existing != null ? existing.services : new LinkedHashSet();
            services.add(lookup.key);
            peers.put(peerId, new ResolvedPeer(new AppleWifiPeer(serviceInfo.getPort(), peerId, name, address.getHostAddress()), network, services));
        }
        AppleReceiverManager.resolveNextService(manager);
    }
}
