package unnamed;

import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Result;
import kotlin.Unit;

/**
 * The constructor's argument order picks the action: (state, info, listener) builds mode 0, which
 * forgets a service; (info, state, listener) builds mode 1, which queues it for resolving.
 */
public final class NsdDiscoveryTask implements Job2 {
   public final int mode;
   public final NsdServiceInfo serviceInfo;
   public final AppleReceiverManager state;
   public final DiscoveryRequest listener;

    public NsdDiscoveryTask(AppleReceiverManager state, NsdServiceInfo serviceInfo, DiscoveryRequest listener) {
        mode = 0;
        this.state = state;
        this.serviceInfo = serviceInfo;
        this.listener = listener;
    }

    public NsdDiscoveryTask(NsdServiceInfo serviceInfo, AppleReceiverManager state, DiscoveryRequest listener) {
        mode = 1;
        this.serviceInfo = serviceInfo;
        this.state = state;
        this.listener = listener;
    }

   @Override
   public final Object invoke() {
       switch (mode) {
           case 0: {
               // Services are keyed by name plus network. The network is only read on API 33 and
               // up, so older devices key by name alone. A null name throws.
               CompositeCollection key = new CompositeCollection(Objects.requireNonNull(serviceInfo.getServiceName()),
                       Build.VERSION.SDK_INT >= 33 ? serviceInfo.getNetwork() : null);
               LinkedHashMap sessions = (LinkedHashMap) state.activeSession;
               DiscoveryTracker queue = (DiscoveryTracker) state.queue;
               // The queue is touched only when the listener's epoch matches the queue's, so a
               // stale discovery round cannot drop entries queued by a newer one.
               if (listener.epoch == queue.epoch) {
                   queue.idByKey.remove(key);
                   ListFilters.removeIfMatches(queue.pending, new PigeonCallbackHandler(2, key));
               }

               // Strip the service from every peer first, then prune peers left with no services
               // in a second pass that removes through the iterator.
               for (ResolvedPeer peer : (Iterable<ResolvedPeer>) sessions.values()) {
                   peer.services.remove(key);
               }

               // Drop peers that no longer have any service
               Iterator iterator = sessions.entrySet().iterator();
               while (iterator.hasNext()) {
                   Map.Entry entry = (Map.Entry) iterator.next();
                   if (((ResolvedPeer) entry.getValue()).services.isEmpty()) {
                       iterator.remove();
                   }
               }
               return Unit.INSTANCE;
           }
           default: {
               String serviceType = serviceInfo.getServiceType();
               // Only services whose type, up to its last dot, matches _remotepairing._tcp are
               // queued, e.g. "_remotepairing._tcp." gives "_remotepairing._tcp".
               if (Equality.objectsEqual(StringUtils3.substringBeforeLast(serviceType, '.'), "_remotepairing._tcp")) {
                   try {
                       ((DiscoveryTracker) state.queue)
                               .enqueue(listener.epoch,
                               new CompositeCollection(Objects.requireNonNull(serviceInfo.getServiceName()),
                               Build.VERSION.SDK_INT >= 33 ? serviceInfo.getNetwork() : null), serviceInfo);
                   } catch (IllegalStateException e) {
                       // Any IllegalStateException from enqueue reaches the listener as this
                       // failure message, without the original exception, and no resolve starts.
                       IllegalStateException limitError = new IllegalStateException("APPLE_WIFI_DISCOVERY_LIMIT");
                       listener.resumeWith(Results.constructor_impl(new Result.Failure(limitError)));
                       return Unit.INSTANCE;
                   }

                   // Resolving starts only after the service has been queued.
                   AppleReceiverManager.resolveNextService(state);
               }
               return Unit.INSTANCE;
           }
       }
   }
}
