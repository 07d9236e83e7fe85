package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NSD discovery of adb services for wireless pairing and connecting, on its own thread (handler).
 * Connect services (_adb-tls-connect) are kept in endpoints; a pairing service
 * (_adb-tls-pairing) whose name or host is the target completes pairingResult; the connect
 * service expected by expectedConnect (host, name) completes connectResult. Services are
 * resolved one at a time.
 */
public final class DiscoveryClient implements Closeable {
    public final Context context;
    public final String targetServiceName;
    public final String targetHost;
    public final HandlerThread thread;
    public final Handler handler;
    public final NsdManager nsdManager;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /** The same flag under the name ScheduledTask reads. */
    public final AtomicBoolean closed = this.stopped;
    /** A timed wait posted as a ScheduledTask, and its timeout in ms. */
    public Runnable pendingTask;
    public Long timeout;
    public final LinkedHashSet seenKeys = new LinkedHashSet();
    public final ArrayList endpoints = new ArrayList();
    public final ArrayDeque resolveQueue = new ArrayDeque();
    public final ArrayList listeners = new ArrayList();
    public final CompletableFuture pairingResult = new CompletableFuture();
    public volatile CompletableFuture connectResult = new CompletableFuture();
    public KeyValue expectedConnect;
    public NsdManager.ResolveListener currentResolve;
    public int serviceFoundCount;
    public final Object debugListener;

    /**
     * Bits 2 and 4 of defaults leave the target service name and the target host unset.
     */
    public DiscoveryClient(int defaults, Context context, String targetServiceName, String targetHost) {
        this.context = context;
        this.targetServiceName = (defaults & 2) != 0 ? null : targetServiceName;
        this.targetHost = (defaults & 4) != 0 ? null : targetHost;
        // Stage logs are written only while pairing with a known host.
        this.debugListener = this.targetHost;
        this.thread = new HandlerThread("cast-pair-discovery");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        this.nsdManager = context.getSystemService(NsdManager.class);
    }

    /**
     * Starts discovery of connect services, and of pairing services when a target is set.
     */
    public final void start() {
        if (this.stopped.get()) {
            return;
        }
        discover("_adb-tls-connect._tcp.", false);
        if (this.targetServiceName != null || this.targetHost != null) {
            discover("_adb-tls-pairing._tcp.", true);
        }
    }

    public final void discover(String serviceType, boolean pairing) {
        PairDiscoveryListener listener = new PairDiscoveryListener(this, pairing);
        this.listeners.add(listener);
        try {
            this.nsdManager.discoverServices(serviceType, 1, listener);
        } catch (Exception e) {
            this.listeners.remove(listener);
            fail("QR_DISCOVERY_FAILED");
        }
    }

    /** The timed wait ran out: waiting callers fail. */
    public final void finishAbort() {
        fail("QR_DISCOVERY_TIMEOUT");
    }

    /** The timed wait passed: resolving goes on with the next queued service. */
    public final void finishOnce() {
        processQueue();
    }

    public final void fail(String code) {
        IllegalStateException error = new IllegalStateException(code);
        this.pairingResult.completeExceptionally(error);
        this.connectResult.completeExceptionally(error);
    }

    /**
     * Resolves the next queued service unless one is in flight; its result arrives as a
     * PairingDiscoveryTask on this thread.
     */
    public final void processQueue() {
        if (this.stopped.get() || this.currentResolve != null || this.resolveQueue.isEmpty()) {
            return;
        }
        KeyValue next = (KeyValue) this.resolveQueue.removeFirst();
        NsdServiceInfo info = (NsdServiceInfo) next.first;
        boolean pairing = (Boolean) next.second;
        DiscoveryClient client = this;
        NsdManager.ResolveListener listener = new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                client.handler.post(() -> {
                    client.currentResolve = null;
                    client.processQueue();
                });
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                client.handler.post(new PairingDiscoveryTask(client, serviceInfo, pairing));
            }
        };
        this.currentResolve = listener;
        try {
            this.nsdManager.resolveService(info, listener);
        } catch (Exception e) {
            this.currentResolve = null;
            processQueue();
        }
    }

    /**
     * Waits up to 3 s for the connect service named name on host, from those already found or
     * found meanwhile; null when none appears.
     */
    public final QrEndpoint resolve(String host, String name) throws InterruptedException, ExecutionException {
        CompletableFuture result = new CompletableFuture();
        this.handler.post(() -> {
            this.connectResult = result;
            this.expectedConnect = new KeyValue(host, name);
            for (Object item : this.endpoints) {
                QrEndpoint endpoint = (QrEndpoint) item;
                if (endpoint.host.equals(host) && endpoint.name.equals(name) && 1 <= endpoint.port && endpoint.port < 65536) {
                    result.complete(endpoint);
                    return;
                }
            }
        });
        try {
            return (QrEndpoint) result.get(3L, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return null;
        }
    }

    @Override
    public final void close() {
        if (!this.stopped.compareAndSet(false, true)) {
            return;
        }
        for (Object listener : this.listeners) {
            try {
                this.nsdManager.stopServiceDiscovery((NsdManager.DiscoveryListener) listener);
            } catch (Exception ignored) {
                // Discovery that never started cannot be stopped.
            }
        }
        this.listeners.clear();
        this.resolveQueue.clear();
        fail("CANCELLED");
        this.thread.quitSafely();
    }
}
