/*
 * Runs one network scan for ADB endpoints. It combines three sources: NsdManager discovery and a
 * separate MdnsScanner for mDNS, TCP probes of the given items through a ScanScheduler that calls
 * ChannelRegistry.probe, and a filtered list of paired devices. Every result reaches the caller
 * through emit, which numbers each ScanEvent with a rising sequence and passes it to the scanner's
 * pigeonHandler. start launches the work and posts a 35 s scan timeout and a 12 s mDNS timeout on
 * the scanner's Handler. The scan ends once through finish, either called directly or from
 * checkComplete when probing, mDNS and dispatched tasks are all done, and the blocked flag then
 * silences any later work.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdbConnector {
    public final NetworkScanner scanner;
    public final String scanId;
    public final List serviceTypes;
    public final int parallelism;
    public final boolean useWifiLock;
    public final boolean includePairing;
    public final Network network;
    public final ChannelRegistry registry;
    public final NsdManager nsdManager;
    public final ArrayList discoveryListeners;
    public final ArrayDeque resolveQueue;
    public final LinkedHashSet seenServices;
    public final LinkedHashSet errorCodes;
    public final ThreadPoolExecutor executor;
    public final ScanScheduler scheduler;
    /**
     * Posted on the scanner's Handler by start, after 12 s and 35 s respectively, and removed
     * again in finish.
     */
    public final ScanRunnable mdnsTimeout;
    public final ScanRunnable scanTimeout;
    public boolean mdnsFinished;
    public List devices;
    public long sequence;
    public int completedCount;
    public boolean probingFinished;
    /**
     * Count of tasks accepted by dispatch; checkComplete waits for it to reach zero.
     */
    public int pendingTasks;
    public boolean timedOut;
    /**
     * True while one NsdManager resolution is outstanding, so resolveNext starts at most one at a
     * time.
     */
    public boolean resolving;
    public WifiManager.MulticastLock multicastLock;
    public MdnsScanner scanner2;
    /**
     * Set once by finish; every entry point that checks it returns early afterwards, and volatile
     * makes the flag visible to worker threads.
     */
    public volatile boolean blocked;
    public ResolveListener activeResolve;

    public AdbConnector(NetworkScanner scanner, String scanId, List serviceTypes, int parallelism, boolean useWifiLock, boolean includePairing) {
        this.scanner = scanner;
        this.scanId = scanId;
        this.serviceTypes = serviceTypes;
        this.parallelism = parallelism;
        this.useWifiLock = useWifiLock;
        this.includePairing = includePairing;
        // Without useWifiLock, start runs no mDNS discovery, so the mDNS phase counts as already
        // done and completion does not wait for it.
        this.mdnsFinished = !useWifiLock;
        this.devices = EmptyCollections.LIST;
        ConnectivityManager cm = ((Context) scanner.context).getSystemService(ConnectivityManager.class);
        Network[] networks = cm.getAllNetworks();
        // Pick the first Wi-Fi or Ethernet network
        Network selected = null;
        for (Network net : networks) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(net);
            if (caps != null && (caps.hasTransport(1) || caps.hasTransport(3))) {
                selected = net;
                break;
            }
        }
        this.network = selected;
        this.registry = new ChannelRegistry(new ChannelCallback(this, 1));
        this.nsdManager = ((Context) this.scanner.context).getSystemService(NsdManager.class);
        this.discoveryListeners = new ArrayList<>();
        this.resolveQueue = new ArrayDeque<>();
        this.seenServices = new LinkedHashSet<>();
        this.errorCodes = new LinkedHashSet<>();
        // Four fixed threads and a 64-slot queue: once four tasks run and 64 wait, the next
        // execute is rejected, which dispatch reports as MDNS_BUSY.
        this.executor = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(64), new NamedDaemonThreadFactory(1));
        ChannelRegistry channelRegistry = this.registry;
        // The scheduler works through serviceTypes with up to parallelism workers, testing each
        // through registry.probe and reporting through the two DiscoveryCallbacks and the
        // StatusCallback.
        this.scheduler = new ScanScheduler(
                this.serviceTypes,
                this.parallelism,
                (Function2<String, Integer, Boolean>) channelRegistry::probe,
                new DiscoveryCallback(scanner, this, 0),
                new DiscoveryCallback(scanner, this, 1),
                new StatusCallback(scanner, this));
        this.mdnsTimeout = new ScanRunnable(this, 2);
        this.scanTimeout = new ScanRunnable(this, 3);
    }

    // Bits of mask select the defaults for status (1), hit (2), error (4) and code (8).
    public static void emit(AdbConnector connector, ScanStatus status, ScanHit hit, String error, String code, int mask) {
        ScanStatus scanning = ScanStatus.SCANNING;
        // Examples: start passes 15 and gets a bare SCANNING event, reportError passes 11 and
        // keeps only the error, and finish passes 6 and keeps its status and code.
        ScanStatus phase = (mask & 1) != 0 ? scanning : status;
        ScanHit scanHit = (mask & 2) != 0 ? null : hit;
        String errorCode = (mask & 4) != 0 ? null : error;
        String resultCode = (mask & 8) != 0 ? null : code;
        List list = connector.serviceTypes;
        String scanId = connector.scanId;
        NetworkScanner networkScanner = connector.scanner;
        Context context = (Context) networkScanner.context;

        // Only the first event, any phase other than SCANNING, and any error are logged, so
        // ordinary hits during scanning stay out of the log.
        if (connector.sequence == 0L || phase != scanning || errorCode != null) {
            int completed = connector.completedCount;
            int size = list.size();
            String shown = resultCode != null ? resultCode : (errorCode != null ? errorCode : "none");
            Log.i("NimboCastDiscovery", "scan=" + scanId + " phase=" + phase + " completed=" + completed + " total=" + size + " code=" + shown);
        }

        // The hit's own identity hint wins; otherwise the service name is looked up among paired
        // devices.
        String identity = scanHit != null ? scanHit.identityHint : null;
        if (identity == null && scanHit != null && scanHit.name != null) {
            identity = DeviceUtils.findPairedIdentity(context, scanHit.name);
        }

        ScanHit resolved = null;
        if (scanHit != null) {
            // A display name already on the hit is kept; otherwise one is derived from the
            // identity, and it stays null if neither exists.
            String displayName = scanHit.displayName != null
                    ? scanHit.displayName
                    : (identity != null ? ControlPackets.getDeviceName(context, identity) : null);
            resolved = new ScanHit(
                    scanHit.host,
                    scanHit.port,
                    scanHit.source,
                    scanHit.name,
                    scanHit.service,
                    displayName,
                    identity);
        }
        ScanEvent event = new ScanEvent(
                scanId,
                connector.sequence += 1L,
                phase,
                connector.completedCount,
                list.size(),
                resolved,
                errorCode,
                resultCode);
        ((ConnectionFactory) networkScanner.pigeonHandler).openConnection2(event);
    }

    public final void discoverServiceType(String serviceType, String sourceService) {
        ServiceListener listener = new ServiceListener(this.scanner, this, sourceService);
        // Added before the call so releaseResources can stop it, and removed again if NsdManager
        // throws so the list holds only listeners that were registered.
        this.discoveryListeners.add(listener);
        try {
            // Protocol 1 is NsdManager.PROTOCOL_DNS_SD.
            this.nsdManager.discoverServices(serviceType, 1, listener);
        } catch (Exception e) {
            this.discoveryListeners.remove(listener);
            reportError("MDNS_UNAVAILABLE");
        }
    }

    public final void finish(ScanStatus status, String code) {
        // Guards against a second finish, for example when the timeout fires after completion;
        // only the first status and code are emitted.
        if (this.blocked) {
            return;
        }
        this.blocked = true;
        ((Handler) this.scanner.links).removeCallbacks(this.scanTimeout);
        ((Handler) this.scanner.links).removeCallbacks(this.mdnsTimeout);
        releaseResources();
        this.registry.close();
        this.scheduler.close();
        this.executor.shutdownNow();
        NetworkScanner networkScanner = this.scanner;
        // Clears the scanner's state only if it still points at this connector, so a newer scan
        // already stored there is left alone.
        if ((AdbConnector) networkScanner.state == this) {
            networkScanner.state = null;
        }
        // Mask 6 drops hit and error, so the final event carries only the given status and code.
        emit(this, status, null, null, code, 6);
    }

    public final void checkComplete() {
        // Requires the probe phase, the mDNS phase and all dispatched tasks to be done; any one
        // still pending keeps the scan open.
        if (!this.blocked && this.probingFinished && this.mdnsFinished && this.pendingTasks == 0) {
            finish(ScanStatus.COMPLETED, null);
        }
    }

    public final void dispatch(boolean pending, Job2 scanTask) {
        if (this.blocked) {
            return;
        }
        // Counted before submission so a fast task cannot push checkComplete to zero early; a
        // rejected submission takes the count back below.
        this.pendingTasks++;
        try {
            TaskRunnable wrapper = new TaskRunnable(scanTask, this.scanner, this, 23);
            // Pending tasks get their own daemon thread and so bypass the pool's 64-slot queue
            // limit.
            if (pending) {
                Thread thread = new Thread(wrapper, "cast-scan-known");
                thread.setDaemon(true);
                thread.start();
            } else {
                this.executor.execute(wrapper);
            }
        } catch (RejectedExecutionException e) {
            this.pendingTasks--;
            reportError("MDNS_BUSY");
        }
    }

    public final void resolveNext() {
        // Does nothing while a resolve is in flight, after the mDNS phase ends, or after finish;
        // queued entries pair an NsdServiceInfo with its source label.
        if (!this.blocked && !this.mdnsFinished && !this.resolving && !this.resolveQueue.isEmpty()) {
            KeyValue next = (KeyValue) this.resolveQueue.removeFirst();
            NsdServiceInfo serviceInfo = (NsdServiceInfo) next.first;
            String source = (String) next.second;
            this.resolving = true;
            ResolveListener listener = this.activeResolve = new ResolveListener(this.scanner, this, source);

            try {
                this.nsdManager.resolveService(serviceInfo, listener);
            } catch (Exception e) {
                this.activeResolve = null;
                this.resolving = false;
                reportError("MDNS_RESOLVE_FAILED");
                // A failed start moves straight on to the next queued service; reportError records
                // MDNS_RESOLVE_FAILED only once however many entries fail.
                resolveNext();
            }
        }
    }

    public final void start() {
        // Mask 15 sends the opening event with phase SCANNING and nothing else.
        emit(this, null, null, null, null, 15);
        NetworkScanner networkScanner = this.scanner;
        Context context = (Context) networkScanner.context;
        Handler handler = (Handler) networkScanner.links;
        handler.postDelayed(this.scanTimeout, 35000L);

        if (this.useWifiLock) {
            try {
                WifiManager.MulticastLock createMulticastLock = context.getSystemService(WifiManager.class)
                        .createMulticastLock("nimbo-cast-discovery");
                // Not reference-counted, so the single release in releaseResources frees the lock
                // however often acquire ran; a failure is reported, but discovery still goes
                // ahead.
                createMulticastLock.setReferenceCounted(false);
                createMulticastLock.acquire();
                this.multicastLock = createMulticastLock;
            } catch (Exception e) {
                reportError("MDNS_MULTICAST_UNAVAILABLE");
            }

            // The pairing service type is browsed only when includePairing is set, matching the
            // filter on query names below.
            discoverServiceType("_adb._tcp.", "adb");
            discoverServiceType("_adb-tls-connect._tcp.", "adb-tls-connect");
            boolean pairing = this.includePairing;
            if (pairing) {
                discoverServiceType("_adb-tls-pairing._tcp.", "adb-tls-pairing");
            }

            // Pairing query names are only used when pairing is included
            Iterable queryNames = DnsPackets.serviceTypes;
            ArrayList names = new ArrayList<>();
            for (Object name : queryNames) {
                if (!pairing && Texts.contains((String) name, "tls-pairing", false)) {
                    continue;
                }
                names.add(name);
            }
            MdnsScanner mdnsScanner = new MdnsScanner(context, names, new DiscoveryCallback(this, networkScanner));
            mdnsScanner.scanOnce();
            this.scanner2 = mdnsScanner;
            // After 12 s the mDNS timeout runs, even if the probing phase is still busy.
            handler.postDelayed(this.mdnsTimeout, 12000L);

            Set clientState;
            // With pairing, known devices must sit at an address inside a local subnet; without
            // it, their host must be one of the serviceTypes items.
            if (pairing) {
                Collection addresses = new ArrayList<>();
                for (String subnet : (Iterable<String>) networkScanner.getLocalSubnets()) {
                    addresses.addAll(CidrUtils.cidrToAddresses(subnet));
                }
                clientState = CollectionUtils2.toSet(addresses);
            } else {
                clientState = CollectionUtils2.toSet(this.serviceTypes);
            }

            ArrayList pairedDevices = DeviceUtils.listPairedDevices(context);
            ArrayList filteredDevices = new ArrayList<>();
            for (int index = 0; index < pairedDevices.size(); index++) {
                DeviceInfo device = (DeviceInfo) pairedDevices.get(index);
                if (clientState.contains(device.host)) {
                    int port = (int) device.port;
                    // Keeps entries whose port lies in 1..65535 and whose identity is exactly 64
                    // lowercase hex characters.
                    if (1 <= port && port < 65536 && ErrorReporter.matches("[a-f0-9]{64}", device.identity)) {
                        filteredDevices.add(device);
                    }
                }
            }

            // Groups by host, in first-seen order since the map is a LinkedHashMap.
            LinkedHashMap groups = new LinkedHashMap<>();
            for (Object device : filteredDevices) {
                String key = ((DeviceInfo) device).host;
                Object group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                ((List) group).add(device);
            }

            // Keep only groups whose devices all carry the same token
            ArrayList consistentGroups = new ArrayList<>();
            for (Object group : groups.values()) {
                List groupDevices = (List) group;
                ArrayList tokens = new ArrayList<>(CollectionSizes.sizeHint(groupDevices));
                for (DeviceInfo device : (Iterable<DeviceInfo>) groupDevices) {
                    tokens.add(device.identity);
                }
                // Example: two entries for one host with the same identity give one kept device;
                // two entries with different identities drop that host.
                if (CollectionUtils2.distinct(tokens).size() == 1) {
                    consistentGroups.add(group);
                }
            }

            ArrayList firstDevices = new ArrayList<>(CollectionSizes.sizeHint(consistentGroups));
            for (Object group : consistentGroups) {
                firstDevices.add((DeviceInfo) CollectionUtils2.first((List) group));
            }
            // At most 16 devices are kept, one per host.
            this.devices = CollectionUtils2.take(16, firstDevices);
        }

        ScanScheduler scanScheduler = this.scheduler;
        ExecutorService workers = scanScheduler.executor;
        // With no items, the worker pool is shut down and the finish callback runs at once, so the
        // probe phase ends without a single probe.
        if (scanScheduler.items.isEmpty()) {
            workers.shutdown();
            scanScheduler.finish.invoke();
        } else {
            int threads = scanScheduler.threadCount;
            for (int i = 0; i < threads; i++) {
                workers.execute(new SwitchRunnable(16, scanScheduler));
            }
        }
    }

    public final void releaseResources() {
        MdnsScanner mdnsScanner = this.scanner2;
        if (mdnsScanner != null) {
            mdnsScanner.close();
        }

        this.scanner2 = null;
        Iterator it = this.discoveryListeners.iterator();

        while (it.hasNext()) {
            NsdManager.DiscoveryListener listener = (NsdManager.DiscoveryListener) it.next();

            // Each stop is tried on its own, so one failure is reported and the remaining
            // listeners are still stopped.
            try {
                this.nsdManager.stopServiceDiscovery(listener);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.report(th);
            }
        }

        this.discoveryListeners.clear();
        this.resolveQueue.clear();
        // stopServiceResolution exists only from API 34, so on older releases an active resolve is
        // just forgotten; a failure here is caught and not reported.
        if (Build.VERSION.SDK_INT >= 34) {
            ResolveListener resolveListener = this.activeResolve;
            if (resolveListener != null) {
                Object result;
                try {
                    this.nsdManager.stopServiceResolution(resolveListener);
                    result = Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    result = ErrorReporter.failure(th);
                }
                Results.box_impl(result);
            }
        }

        this.activeResolve = null;
        WifiManager.MulticastLock multicastLock = this.multicastLock;
        // Released only while held, because the lock may never have been acquired if creating it
        // failed.
        if (multicastLock != null && multicastLock.isHeld()) {
            try {
                multicastLock.release();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.report(th);
            }
        }

        this.multicastLock = null;
    }

    public final void reportError(String errorCode) {
        // Each distinct code is emitted at most once per scan and never after finish; mask 11
        // keeps only the error, with phase SCANNING.
        if (!this.blocked && this.errorCodes.add(errorCode)) {
            emit(this, null, null, errorCode, null, 11);
        }
    }
}
