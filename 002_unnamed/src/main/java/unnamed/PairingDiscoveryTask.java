/*
 * Handles network service discovery events for a DiscoveryClient, with mode choosing the event: 0
 * lost, 1 found, any other value resolved. Found services are keyed by pairing flag and service
 * name, deduplicated through seenKeys, and queued for resolving. Lost services give up their key
 * and matching endpoints. A resolved service yields an IPv4 endpoint that may complete the pairing
 * or connect result. Connect services are also stored in the endpoint list, and the queue then
 * moves on. All state lives in the shared DiscoveryClient fields.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PairingDiscoveryTask implements Runnable {
   /**
    * 0 lost, 1 found, anything else resolved; the three-argument constructor passes 2.
    */
   public final int mode;
   public final DiscoveryClient discovery;
   public final NsdServiceInfo serviceInfo;
   /**
    * Separates pairing services from connect services and prefixes every dedupe key, e.g.
    * true:name.
    */
   public final boolean pairing;

   public PairingDiscoveryTask(DiscoveryClient discovery, NsdServiceInfo serviceInfo, boolean pairing) {
      this(discovery, pairing, serviceInfo, 2);
   }

   @Override
   public final void run() {
      int mode = this.mode;
      boolean pairing = this.pairing;
      NsdServiceInfo serviceInfo = this.serviceInfo;
      DiscoveryClient discovery = this.discovery;
      switch(mode) {
      case 0:
         // service lost: forget it
         ListUtils.removeAll(discovery.endpoints, new IndexedLambda(18, serviceInfo));
         // Same key as built on discovery, so the service can be queued again if it reappears.
         discovery.seenKeys.remove(pairing + ":" + serviceInfo.getServiceName());
         return;
      case 1: {
         // service found: queue it for resolving
         AtomicBoolean stopped = discovery.stopped;
         Set seenKeys = discovery.seenKeys;
         String targetName = discovery.targetServiceName;
         // Ignored once stopped. A pairing service must match the target name when one is set,
         // while connect services always pass.
         if (!stopped.get() && (!pairing || targetName == null || VmosUtils.objectsEqual(serviceInfo.getServiceName(), targetName))) {
            if (discovery.targetHost != null) {
               Log.i("VmosPairDiscovery", "stage=found pairing=" + pairing);
            }
            if (!pairing) {
               // Counts every connect service found, including ones already seen.
               discovery.serviceFoundCount++;
            }
            String key = pairing + ":" + serviceInfo.getServiceName();
            // Tracks at most 64 keys; once full, add is not called and new services are dropped,
            // and a repeated key is never queued again.
            if (seenKeys.size() < 64 && seenKeys.add(key)) {
               ArrayDeque resolveQueue = discovery.resolveQueue;
               resolveQueue.addLast(new KeyValue(serviceInfo, Boolean.valueOf(pairing)));
               discovery.processQueue();
            }
         }
         return;
      }
      default: {
         // service resolved
         String host = null;
         // Cleared first, even when discovery has stopped.
         discovery.currentResolve = null;
         ArrayList endpoints = discovery.endpoints;
         String targetHost = discovery.targetHost;
         if (!discovery.stopped.get()) {
            InetAddress address = null;
            // API 34 and newer give all resolved addresses. Older versions give one host, kept
            // only if it is IPv4.
            if (Build.VERSION.SDK_INT >= 34) {
               // first IPv4 address among the resolved ones
               for (InetAddress candidate : serviceInfo.getHostAddresses()) {
                  if (candidate instanceof Inet4Address) {
                     address = candidate;
                     break;
                  }
               }
            } else {
               address = serviceInfo.getHost();
               if (!(address instanceof Inet4Address)) {
                  address = null;
               }
            }
            if (address != null) {
               host = address.getHostAddress();
            }
            if (targetHost != null) {
               Log.i("VmosPairDiscovery",
                     "stage=resolved pairing=" + pairing + " ipv4=" + (host != null) + " selected=" + VmosUtils.objectsEqual(host, targetHost));
            }
            if (host != null) {
               int port = serviceInfo.getPort();
               // Ports outside 1 to 65535 give no endpoint, but the queue still advances below.
               if (1 <= port && port < 65536) {
                  String serviceName = Objects.requireNonNull(serviceInfo.getServiceName());
                  int endpointPort = serviceInfo.getPort();
                  QrEndpoint endpoint = new QrEndpoint(serviceName, endpointPort, host);
                  if (pairing) {
                     String targetName = discovery.targetServiceName;
                     boolean matches;
                     // A pairing match needs exactly one of target name or target host; with both
                     // or neither set, nothing completes.
                     if (targetName != null && targetHost == null) {
                        matches = serviceName.equals(targetName);
                     } else if (targetHost != null && targetName == null) {
                        matches = host.equals(targetHost);
                     } else {
                        matches = false;
                     }
                     if (1 <= endpointPort && endpointPort < 65536 && matches) {
                        discovery.pairingResult.complete(endpoint);
                     }
                  }
                  if (!pairing) {
                     // Drops entries matched by the lambda for this endpoint, then appends the new
                     // one at the end.
                     ListUtils.removeAll(endpoints, new IndexedLambda(19, endpoint));
                     endpoints.add(endpoint);
                     KeyValue expected = discovery.expectedConnect;
                     if (expected != null) {
                        String expectedHost = (String) expected.first;
                        String expectedName = (String) expected.second;
                        // Completes connectResult only when host and service name both equal the
                        // expected pair, with first as host and second as name.
                        if (host.equals(expectedHost) && serviceName.equals(expectedName) && 1 <= endpointPort && endpointPort < 65536) {
                           discovery.connectResult.complete(endpoint);
                        }
                     }
                  }
               }
            }
            // Runs after every resolve while not stopped, including ones with no IPv4 address, so
            // the queue keeps moving.
            discovery.processQueue();
         }
         return;
      }
      }
   }

   public PairingDiscoveryTask(DiscoveryClient discovery, boolean pairing, NsdServiceInfo serviceInfo, int mode) {
      this.mode = mode;
      this.discovery = discovery;
      this.pairing = pairing;
      this.serviceInfo = serviceInfo;
   }
}
