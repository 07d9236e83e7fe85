/*
 * Runs device probes or builds a webview codec, depending on which constructor made the object.
 * Built with a Context and a PigeonCallbackHandler, it keeps a map of active probes, a set of
 * cancelled ids and a main-thread Handler. In that mode probe admits one probe at a time, times it
 * out through that Handler and runs it on a new thread, and findConnection locates a device for a
 * probe and pairs with it. errorCode turns failures into the codes sent back. With the other
 * constructor, the handler field holds a FallbackBase that getTarget wraps in a codec.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.net.ssl.SSLException;

import kotlin.Result;

public final class FileConstants implements ProbeService {

    public final Object config;

    public final Object handler;

    public Context context;

    /**
     * In the first constructor this is a ConcurrentHashMap from device id to probe, and it is
     * empty when no probe is registered; deviceTools also stores its client here.
     */
    public Object probes;

    public final Object cancelledIds;

    public FileConstants(Context context, PigeonCallbackHandler config) {
        this.context = context;
        this.config = config;
        this.handler = new Handler(Looper.getMainLooper());
        this.probes = new ConcurrentHashMap<>();
        this.cancelledIds = new LinkedHashSet<>();
    }

    public FileConstants(SuspendContinuation3 config, Context context, AssetSource assetSource) {
        this.config = config;
        InstanceManagerApi continuation = new InstanceManagerApi(config);
        ImageDecoderHolder holder = new ImageDecoderHolder(2, continuation);
        this.handler = new FallbackBase(holder);
        this.context = context;
        this.cancelledIds = assetSource;
    }

    /** The webview registrar's codec: instances go by their identifier in the instance manager (handler). */
    public CertificateValueFactory getTarget() {
        // Needs the second constructor, where handler is a FallbackBase; with the first
        // constructor this cast fails.
        return new FallbackBase.Codec((FallbackBase) handler);
    }

    /** Maps a probe failure to the error code reported to the caller. */
    public static String errorCode(Throwable e) {
        // Unwraps ExecutionException causes recursively, so a TimeoutException inside a failed
        // future still maps to PROBE_TIMEOUT, and an SSLException inside one gives
        // TLS_AUTH_FAILED.
        if (e instanceof ExecutionException && e.getCause() != null) {
            Throwable cause = e.getCause();
            return errorCode(cause);
        }
        // TimeoutException and SocketTimeoutException give PROBE_TIMEOUT, BadPaddingException
        // gives PAIR_AUTH_FAILED and SSLException gives TLS_AUTH_FAILED. A message equal to one of
        // the listed codes is passed through unchanged, and any other message becomes
        // PROBE_FAILED.
        if (!(e instanceof TimeoutException)) {
            if (e instanceof BadPaddingException) {
                return "PAIR_AUTH_FAILED";
            }
            if (!(e instanceof SocketTimeoutException)) {
                if (e instanceof SSLException) {
                    return "TLS_AUTH_FAILED";
                }
                if (CollectionUtils.of(new String[]{"PAIRING_SERVICE_NOT_FOUND", "QR_CONNECTION_NOT_FOUND", "QR_DISCOVERY_FAILED",
                        "CANCELLED", "TARGET_IDENTITY_CHANGED", "TLS_PAIRING_REQUIRED", "TLS_DOWNGRADE_REJECTED",
                        "ADB_AUTH_REJECTED", "ADB_UNSUPPORTED_HANDSHAKE", "DEVICE_INFO_INVALID", "PAIR_SAVE_FAILED",
                        "PAIR_PEER_INFO", "PAIR_PROTOCOL", "PAIR_AUTH_FAILED", "PAIR_EXCHANGE_FAILED"})
                        .contains(e.getMessage())) {
                    return e.getMessage();
                }
                return "PROBE_FAILED";
            }
        }
        return "PROBE_TIMEOUT";
    }

    public static void logError(Throwable e) {
        Log.e("WebChromeClientImpl",
                e.getClass().getSimpleName() + ", Message: " + e.getMessage() + ", Stacktrace: "
                + Log.getStackTraceString(e));
    }

    /**
     * Asks each registered probe to cancel with CANCELLED; this method removes none of them from
     * the map, so isBusy still counts them.
     */
    public void cancelAll() {
        Iterable iterable = ((ConcurrentHashMap) this.probes).values();
        for (NonEmptyAtIndex probe : (Iterable<NonEmptyAtIndex>) iterable) {
            probe.cancel("CANCELLED");
        }
    }

    public ConnectionResult findConnection(NonEmptyAtIndex probe, DiscoveryClient finder, String host, String identity)
            throws InterruptedException, ExecutionException {
        // Each blocking step below is followed by a check of the probe's cancelled flag, and a
        // cancelled probe ends with Logger3.fail("CANCELLED") and a null result.
        probe.postStatus("findingConnection");
        PortLookup portLookup = new PortLookup(this, host, identity, finder, probe);
        AtomicBoolean cancelled = probe.cancelled;
        if (!cancelled.get()) {
            Handler finderHandler = finder.handler;
            // Posts a TaskRunnable with the host and identity to the finder's handler, then waits
            // up to 2 seconds for connectResult. On timeout it posts a DiscoveryRunnable and goes
            // on with no endpoint.
            finderHandler.post(new TaskRunnable(finder, host, identity, 28));
            QrEndpoint info;
            try {
                info = (QrEndpoint) finder.connectResult.get(2L, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                finderHandler.post(new DiscoveryRunnable(finder, 2));
                info = null;
            }
            if (!cancelled.get()) {
                // Leaves the block once a connection with a valid port for this host and identity is known.
                found: {
                    // An endpoint counts only if its host and name match the requested host and
                    // identity and its port is from 1 to 65535, so port 0 or 65536 is rejected.
                    if (info != null && info.host.equals(host) && info.name.equals(identity)) {
                        int port = info.port;
                        if (1 <= port && port < 65536) {
                            break found;
                        }
                    }
                    // The fallback port is looked up before finder.resolve runs, and it is used
                    // only when resolve gives no matching endpoint.
                    Integer fallbackPort = (Integer) portLookup.lookup();
                    if (cancelled.get()) {
                        Logger3.fail("CANCELLED");
                        return null;
                    }
                    info = finder.resolve(host, identity);
                    if (cancelled.get()) {
                        Logger3.fail("CANCELLED");
                        return null;
                    }
                    if (info != null && info.host.equals(host) && info.name.equals(identity)) {
                        int port = info.port;
                        if (1 <= port && port < 65536) {
                            break found;
                        }
                    }
                    if (fallbackPort == null) {
                        Logger3.fail("QR_CONNECTION_NOT_FOUND");
                        return null;
                    }
                    int portValue = fallbackPort;
                    if (1 > portValue || portValue >= 65536) {
                        Logger3.fail("QR_CONNECTION_NOT_FOUND");
                        return null;
                    }
                    info = new QrEndpoint(identity, fallbackPort, host);
                }
                String foundHost = info.host;
                // A last cancel check runs, then the finder is closed before pairing with the
                // chosen host and port.
                probe.checkCancelled();
                finder.close();
                PairingResult session = probe.pair(foundHost, info.port, null, true, identity);
                Log.i("AcmeQrPair", "stage=verified");
                return new ConnectionResult(foundHost, info.port, session);
            }
            Logger3.fail("CANCELLED");
            return null;
        }
        Logger3.fail("CANCELLED");
        return null;
    }

    public DeviceToolsApi deviceTools() {
        if (((DeviceToolsClient) this.probes) == null) {
            this.probes = new DeviceToolsClient(this);
        }
        DeviceToolsClient tools = (DeviceToolsClient) this.probes;
        return tools;
    }

    public boolean isBusy() {
        return !((ConcurrentHashMap) this.probes).isEmpty();
    }

    /**
     * An Activity context runs the task through runOnUiThread, which runs it at once when already
     * on the UI thread; any other context posts it to the main looper.
     */
    public void runOnUi(Runnable runnable) {
        Context context = this.context;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Validates an IPv4 address and port before starting a probe for the device. */
    public void probeAddress(String deviceId, String ip, long port, Handle callback, Handle listener) {
        if (ErrorReporter.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}", ip)) {
            List parts = StringUtils3.split(ip, new char[]{'.'});
            if (!parts.isEmpty()) {
                Iterator it = parts.iterator();
                while (it.hasNext()) {
                    int parseInt = Integer.parseInt((String) it.next());
                    if (parseInt < 0 || parseInt >= 256) {
                        Logger3.failRequirement("Failed requirement.");
                        return;
                    }
                }
            }
            if (1L <= port && port < 65536L) {
                probe(deviceId, callback, 60000L, listener);
                return;
            }
            Logger3.failRequirement("Failed requirement.");
            return;
        }
        Logger3.failRequirement("Failed requirement.");
    }

    public void probe(String deviceId, Handle callback, long timeoutMs, Handle listener) {
        ConcurrentHashMap activeProbes = (ConcurrentHashMap) this.probes;
        // Ids must be 1 to 80 letters, digits, underscores or hyphens.
        if (ErrorReporter.matches("[a-zA-Z0-9_-]{1,80}", deviceId)) {
            if (((LinkedHashSet) this.cancelledIds).contains(deviceId)) {
                // An id found in cancelledIds gets a failed Result through the callback, carrying
                // a PluginException with code CANCELLED, and no probe starts.
                PluginException cancelled = new PluginException("CANCELLED", "\u8bf7\u6c42\u5df2\u53d6\u6d88", null);
                callback.invoke(Results.box_impl(Results.constructor_impl(new Result.Failure(cancelled))));
                return;
            }
            // Only one probe runs at a time: a request made while the map is non-empty ends in
            // PROBE_BUSY.
            if (activeProbes.isEmpty()) {
                NonEmptyAtIndex probe = new NonEmptyAtIndex(this, deviceId);
                activeProbes.put(deviceId, probe);
                // The probe is registered first. Then a TimeoutTask for it is posted to run after
                // timeoutMs, and a thread named cast-device-probe runs it.
                TimeoutTask timeoutTask = new TimeoutTask(6, probe);
                ((Handler) this.handler).postDelayed(timeoutTask, timeoutMs);
                new Thread(new DeferredResultRunnable(this, probe, deviceId, listener, timeoutTask, callback, 1), "cast-device-probe").start();
                return;
            }
            Logger3.fail("PROBE_BUSY");
            return;
        }
        Logger3.failRequirement("Failed requirement.");
    }
}
