/*
 * Discovers network services through NsdManager and an mDNS scanner, and reports each host, port
 * and service kind to a sink as numbered records. A running flag and a generation counter guard
 * the work: close clears running and bumps generation, so onServiceInfoUpdated and
 * startAdbTlsBrowser ignore calls tagged with an older generation. close releases everything the
 * discoverer may hold, catching and reporting each failure so the teardown continues.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class NsdDiscoverer implements AutoCloseable {
   public final Context context;
   public final EmptyParameters sink;
   public final Handler handler;
   public final ConnectivityManager connectivityManager;
   public final WifiManager wifiManager;
   public final NsdManager nsdManager;
   public ThreadPoolExecutor executor;
   public WifiManager.MulticastLock multicastLock;
   public final LinkedHashSet pendingKeys;
   public final ArrayList discoveryListeners;
   public final LinkedHashSet seenKeys;
   public final LinkedHashMap serviceCallbacks;
   /**
    * Each entry pairs a generation (first) with the NsdServiceInfo to resolve (second), as
    * resolveNext reads it.
    */
   public final ArrayDeque resolveQueue;
   public final PluginDispatcher deduper;
   public final ArrayList pendingTasks;
   /**
    * Closed one by one and then cleared by close.
    */
   public final ConcurrentHashMap sockets;
   public NetworkStateCallback networkCallback;
   /**
    * close does nothing unless this is set, so a second close returns at once.
    */
   public boolean running;
   /**
    * Bumped by close; tasks and callbacks carrying an older value are dropped where they check it.
    */
   public long generation;
   public boolean resolving;
   /**
    * Incremented before use, so the first emitted record gets number 1.
    */
   public long eventSeq;
   public MdnsScanner browser;

   public NsdDiscoverer(Context context, EmptyParameters sink) {
      super();
      this.context = context;
      this.sink = sink;
      // Main-looper handler; close removes each task in pendingTasks from it.
      this.handler = new Handler(Looper.getMainLooper());
      this.connectivityManager = context.getSystemService(ConnectivityManager.class);
      this.wifiManager = context.getSystemService(WifiManager.class);
      this.nsdManager = context.getSystemService(NsdManager.class);
      this.pendingKeys = new LinkedHashSet();
      this.discoveryListeners = new ArrayList();
      this.seenKeys = new LinkedHashSet();
      this.serviceCallbacks = new LinkedHashMap();
      this.resolveQueue = new ArrayDeque();
      this.deduper = new PluginDispatcher();
      this.pendingTasks = new ArrayList();
      this.sockets = new ConcurrentHashMap();
   }

   // Reports every IPv4 address of an updated service while the given generation is still current.
   public static final void onServiceInfoUpdated(NsdDiscoverer discoverer, NsdServiceInfo info, long generation) {
      if (discoverer.running && discoverer.generation == generation) {
         int port = info.getPort();
         // Ports outside 1 to 65535 end the update with nothing emitted.
         if (1 <= port && port < 65536) {
            List addresses;
            // From API 34 all host addresses are read and filtered to IPv4. Older levels expose
            // one host, which becomes a one-element list when it is IPv4 and an empty list
            // otherwise, so an IPv6-only service emits nothing.
            if (Build.VERSION.SDK_INT >= 34) {
               List<InetAddress> hostAddresses = info.getHostAddresses();
               ArrayList ipv4Addresses = new ArrayList<>();
               addresses = ipv4Addresses;
               for (InetAddress address : hostAddresses) {
                  if (address instanceof Inet4Address) {
                     ipv4Addresses.add(address);
                  }
               }
            } else {
               InetAddress host = info.getHost();
               Inet4Address address;
               if (host instanceof Inet4Address) {
                  address = (Inet4Address) host;
               } else {
                  address = null;
               }
               addresses = address != null ? CommonUtils.listOfSingle(address) : EmptyLists.EMPTY;
            }
            String serviceName = info.getServiceName();
            String knownName = DeviceUtils.findPairedIdentity(discoverer.context, serviceName);
            Log.d("VmosDiscovery", "service update addresses=" + addresses.size() + " known=" + (knownName != null));
            ArrayList hosts = new ArrayList<>();
            Iterator iterator = addresses.iterator();
            while (iterator.hasNext()) {
               String hostAddress = ((Inet4Address) iterator.next()).getHostAddress();
               if (hostAddress != null) {
                  hosts.add(hostAddress);
               }
            }
            // One found event goes out per host string, carrying the service port and, as the
            // update tag, the paired identity from findPairedIdentity, which may be null.
            for (String host : (List<String>) ListUtils.distinctOf(hosts)) {
               Integer servicePort = info.getPort();
               String serviceType = info.getServiceType();
               String service = "adb-tls-connect";
               // A service type containing 'adb-tls-connect' keeps that label and anything else is
               // labelled 'adb'; for example '_adb-tls-connect._tcp' keeps it while '_adb._tcp'
               // becomes 'adb'.
               if (!StringMatch.contains(serviceType, "adb-tls-connect", false)) {
                  service = "adb";
               }
               discoverer.emitEvent(true, host, servicePort, service, knownName);
            }
         }
      }
   }

   /**
    * The network is part of the key, so one service name seen on two networks gives two keys.
    */
   public static String serviceKey(NsdServiceInfo info) {
      return info.getServiceType() + "|" + info.getServiceName() + "|" + info.getNetwork();
   }

   @Override
   public final void close() {
      if (!this.running) {
         return;
      }

      this.running = false;
      // Bumped before teardown so callbacks already in flight see a stale generation.
      ++this.generation;
      ArrayList tasks = this.pendingTasks;
      int taskCount = tasks.size();
      for (int index = 0; index < taskCount; index++) {
         Runnable task = (Runnable) tasks.get(index);
         this.handler.removeCallbacks(task);
      }

      this.pendingTasks.clear();
      for (Socket socket : (Iterable<Socket>) this.sockets.values()) {
         // Each close sits in its own try, so one failing socket cannot stop the rest of the
         // teardown.
         try {
            socket.close();
         } catch (Throwable error) {
            ErrorReporter.report(error);
         }
      }

      this.sockets.clear();
      ThreadPoolExecutor executor = this.executor;
      if (executor != null) {
         // shutdownNow tries to interrupt running tasks and discards queued ones; the field is
         // then cleared.
         executor.shutdownNow();
      }

      this.executor = null;
      MdnsScanner browser = this.browser;
      if (browser != null) {
         browser.close();
      }

      this.browser = null;
      ((LinkedHashSet) this.deduper.target).clear();
      WifiManager.MulticastLock lock = this.multicastLock;
      // Only a lock that is still held is released.
      if (lock != null && lock.isHeld()) {
         try {
            lock.release();
         } catch (Throwable error) {
            ErrorReporter.report(error);
         }
      }

      this.multicastLock = null;
      this.resolving = false;
      NetworkStateCallback callback = this.networkCallback;
      if (callback != null) {
         try {
            this.connectivityManager.unregisterNetworkCallback(callback);
         } catch (Throwable error) {
            ErrorReporter.reportResult(error);
         }
      }

      this.networkCallback = null;
      ArrayList listeners = this.discoveryListeners;
      int listenerCount = listeners.size();
      for (int index = 0; index < listenerCount; index++) {
         NsdManager.DiscoveryListener listener = (NsdManager.DiscoveryListener) listeners.get(index);
         try {
            this.nsdManager.stopServiceDiscovery(listener);
         } catch (Throwable error) {
            ErrorReporter.report(error);
         }
      }

      // unregisterServiceInfoCallback exists only from API 34, so older levels skip the loop; the
      // map is cleared either way.
      if (Build.VERSION.SDK_INT >= 34) {
         Iterator iterator = this.serviceCallbacks.values().iterator();
         while (iterator.hasNext()) {
            NsdManager.ServiceInfoCallback serviceCallback = (NsdManager.ServiceInfoCallback) iterator.next();
            try {
               this.nsdManager.unregisterServiceInfoCallback(serviceCallback);
            } catch (Throwable error) {
               ErrorReporter.report(error);
            }
         }
      }

      // Collections are emptied last, after every listener and callback in them has been
      // unregistered.
      this.serviceCallbacks.clear();
      this.discoveryListeners.clear();
      this.pendingKeys.clear();
      this.seenKeys.clear();
      this.resolveQueue.clear();
   }

   // NsdManager resolves one service at a time, so queued requests are handled one after another.
   public final void resolveNext() {
      if (!this.resolving && this.running) {
         if (!this.resolveQueue.isEmpty()) {
            KeyValue entry = (KeyValue) this.resolveQueue.removeFirst();
            long generation = ((Number) entry.first).longValue();
            NsdServiceInfo info = (NsdServiceInfo) entry.second;
            // Set before calling resolveService, so further resolveNext calls return without
            // starting a second resolve until the flag is cleared.
            this.resolving = true;
            ResolveListener listener = new ResolveListener(this, generation);

            try {
               this.nsdManager.resolveService(info, listener);
               return;
            } catch (Exception error) {
               this.resolving = false;
               this.resolveNext();
               return;
            }
         }
      }
   }

   /**
    * Numbers the record with the pre-incremented eventSeq and widens the port to Long, keeping
    * null as null; nothing is sent after close.
    */
   public final void emitEvent(boolean found, String ip, Integer port, String service, String updateTag) {
      if (this.running) {
         JournalRecord record = new JournalRecord(++this.eventSeq, found, ip, port != null ? Long.valueOf(port.intValue()) : null, service, updateTag);
         this.sink.openConnection2(record);
      }
   }

   /**
    * Starts a one-shot scan for the adb TLS connect mDNS type, unless the discoverer is closed,
    * the generation is stale or a started browser exists; an unstarted browser is closed and
    * replaced.
    */
   public final void startAdbTlsBrowser(long generation) {
      if (!this.running || this.generation != generation) {
         return;
      }

      if (this.browser != null && this.browser.started) {
         return;
      }

      if (this.browser != null) {
         this.browser.close();
      }

      // The listener receives this generation along with the discoverer.
      DirectCandidateCallback listener = new DirectCandidateCallback(this, generation);
      List serviceTypes = CommonUtils.listOfSingle("_adb-tls-connect._tcp.local");
      MdnsScanner newBrowser = new MdnsScanner(this.context, serviceTypes, listener);
      newBrowser.scanOnce();
      this.browser = newBrowser;
   }
}
