package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class PairingController implements AppConstants {
    public final Job2 deviceFlag;

    public final PigeonCallbackHandler listener;

    public final PairRecordStore registry;

    public final Job2 readyFlag;

    public final Job2 streamFlag;

    public final Context context;

    public final AtomicFile pairFile;

    public final File pairDir;

    public final AppleReceiverManager networkRegistry;

    public final Handler handler;

    public EnvConfigOverrides pendingTask;

    public ResultCallback pendingCallback;

    public AppleRuntime session;

    public final SharedPreferences prefs;

    public int generation;

    public boolean closed;

    /**
     * Holds a kotlin Result that is either a Pairing (null when unpaired) or a load failure.
     * Readers unwrap it with throwOnFailure, which rethrows a stored failure.
     */
    public Object pairing;

    public PairingController(
            Context context,
            Job2 deviceFlag,
            Job2 readyFlag,
            PairRecordStore registry,
            Job2 streamFlag,
            PigeonCallbackHandler listener
    ) {
        this.context = context;
        this.deviceFlag = deviceFlag;
        this.readyFlag = readyFlag;
        this.registry = registry;
        this.streamFlag = streamFlag;
        this.listener = listener;

        this.handler = new Handler(Looper.getMainLooper());
        this.networkRegistry = new AppleReceiverManager(context);

        File base = new File(context.getFilesDir(), "apple-wifi");
        base.mkdirs();
        this.pairDir = base;

        SharedPreferences prefs = context.getSharedPreferences("apple_wifi", 0);
        this.prefs = prefs;

        File pairFile = new File(base, "pairing.meta");
        this.pairFile = new AtomicFile(pairFile);

        // loadPairing does not throw. A read failure is stored here and surfaces later at
        // throwOnFailure.
        this.pairing = loadPairing();
    }

    /**
     * Keeps a message as the code only if it starts with "APPLE_" and matches [A-Z_]{1,64}.
     * Otherwise, including a null throwable or null message, the code is APPLE_WIFI_PAIR_INVALID.
     * For example, "APPLE_WIFI_TIMEOUT" is kept, but "timeout after 12s" becomes
     * APPLE_WIFI_PAIR_INVALID.
     */
    public static IllegalStateException toPairException(Throwable throwable) {
        String message = throwable != null ? throwable.getMessage() : null;
        String code = null;

        if (message != null) {
            if (StringExtensionsKt.startsWithIgnoreOptionalCase(message, false, "APPLE_")
                    && ErrorReporter.matches("[A-Z_]{1,64}", message)) {
                code = message;
            }
            if (code == null) {
                code = "APPLE_WIFI_PAIR_INVALID";
            }
        } else {
            code = "APPLE_WIFI_PAIR_INVALID";
        }

        return new IllegalStateException(code);
    }

    /**
     * Returns the session only if it belongs to deviceId and is not stale. Otherwise it logs
     * APPLE_CONTROL_STALE.
     */
    public final AppleRuntime findSession(String deviceId) {
        AppleRuntime current = this.session;
        AppleRuntime session = null;

        if (current != null && current.deviceId.equals(deviceId) && !current.stale) {
            session = current;
        }

        if (session != null) {
            return session;
        }

        ErrorLog.logError("APPLE_CONTROL_STALE");
        return null;
    }

    /**
     * finish bumps generation a second time. The pending callback fails with ACTIVITY_DETACHED
     * before the live session fails with BACKGROUND_PAUSED.
     */
    public final void onActivityDetached() {
        this.generation++;
        this.networkRegistry.cancelPending();

        Throwable throwable = new IllegalStateException("ACTIVITY_DETACHED");
        Object failure = Results.constructor_impl(new Result.Failure(throwable));
        finish(failure);

        AppleRuntime current = this.session;
        if (current != null) {
            current.fail("BACKGROUND_PAUSED", new ClassLoaderAction(12));
        }
    }

    /**
     * Delivers the Result to the pending callback at most once. Both fields are cleared before any
     * callback runs, so a re-entrant finish finds nothing pending.
     */
    public final void finish(Object value) {
        this.generation++;

        EnvConfigOverrides timeout = this.pendingTask;
        this.pendingTask = null;
        if (timeout != null) {
            this.handler.removeCallbacks(timeout.timeoutRunnable);
            timeout.cancel();
        }

        ResultCallback callback = this.pendingCallback;
        this.pendingCallback = null;
        if (callback != null) {
            callback.resumeWith(Results.box_impl(value));
        }
    }

    /**
     * Refused while a session or a pending callback exists. Acts only when pairingId is 36
     * characters of lowercase hex and dashes and equals the stored id. Any other id is a silent
     * no-op.
     */
    public final void unpair(String pairingId) {
        if (this.session != null || this.pendingCallback != null) {
            ErrorLog.logError("APPLE_WIFI_BUSY");
            return;
        }

        if (!ErrorReporter.matches("[a-f0-9-]{36}", pairingId)) {
            ErrorLog.logWarning("APPLE_WIFI_PAIR_INVALID");
            return;
        }

        Object pairing = this.pairing;
        ResultKt.throwOnFailure(pairing);
        Pairing localId = (Pairing) pairing;

        String current = localId != null ? localId.id : null;
        if (!EqualityChecks.objectsEqual(current, pairingId)) {
            return;
        }

        try {
            savePairing(null);
        } catch (Exception ex) {
            this.pairing = loadPairing();
            ErrorLog.logError("APPLE_WIFI_PAIR_FAILED");
            return;
        }

        this.pairing = Results.constructor_impl(null);

        String fileName = pairingId + ".pair";
        File record = new File(this.pairDir, fileName);

        // If the record exists but cannot be deleted, the previous metadata is written back, so
        // the metadata keeps pointing at the record that is still on disk. A record that is
        // already absent counts as removed.
        if (record.exists() && !record.delete()) {
            try {
                savePairing((Pairing) localId);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.logThrowable(th);
            }

            this.pairing = loadPairing();
            ErrorLog.logError("APPLE_WIFI_PAIR_FAILED");
            return;
        }

        // Clearing the preferences also drops the id, name and remote keys that loadPairing would
        // migrate from.
        this.prefs.edit().clear().apply();
    }

    public final File helperBinary() {
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        return new File(applicationInfo.nativeLibraryDir, "libvmos_apple_wifi.so");
    }

    /**
     * Runs the helper with --inspect-pair-record and takes the first stdout line as a JSON event.
     * The process is stored in pending under its lock so a cancel can kill it. If pending is
     * already cancelled, the process is killed and APPLE_WIFI_TIMEOUT is thrown.
     */
    public final JSONObject inspectPairRecord(File file, EnvConfigOverrides pending) throws IOException, InterruptedException, JSONException {
        String binaryPath = helperBinary().getPath();
        String filePath = file.getPath();

        ProcessBuilder builder = new ProcessBuilder(binaryPath, "--inspect-pair-record", filePath);
        // Stderr goes to /dev/null, so error output that is never read cannot fill the pipe and
        // stall the helper.
        ProcessBuilder redirect = builder.redirectError(new File("/dev/null"));

        Process process = redirect.start();
        JSONObject json;

        try {
            boolean registered;
            synchronized (pending.lock) {
                if (pending.cancelled.get()) {
                    registered = false;
                } else {
                    pending.process = process;
                    registered = true;
                }
            }

            if (!registered) {
                process.destroyForcibly();
                throw new IllegalStateException("APPLE_WIFI_TIMEOUT");
            }

            // Waits at most 12 seconds. On timeout the exception leaves through the finally block,
            // which kills the process.
            boolean finished = process.waitFor(12L, TimeUnit.SECONDS);
            if (!finished) {
                throw new IllegalStateException("APPLE_WIFI_PAIR_FAILED");
            }

            InputStream stdout = process.getInputStream();

            String line = PairRecordCodec.readLine(stdout);
            if (line == null) {
                throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
            }

            JSONObject payload = new JSONObject(line);

            if (EqualityChecks.objectsEqual(payload.optString("event"), "error")) {
                String code = payload.optString("code");
                String normalized = PairRecordCodec.toErrorCode(code).toString();
                throw new IllegalStateException(normalized);
            }

            boolean hasEvent = EqualityChecks.objectsEqual(payload.optString("event"), "pair-record");
            // exitValue() is safe here because waitFor returned true, so the process has ended.
            // Success needs both a "pair-record" event and exit code 0.
            if (!hasEvent || process.exitValue() != 0) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }

            json = payload;
        } finally {
            if (process.isAlive()) {
                process.destroyForcibly();
            }

            try {
                InputStream output = process.getInputStream();
                output.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.logThrowable(th);
            }

            try {
                OutputStream errorOutput = process.getOutputStream();
                errorOutput.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.logThrowable(th);
            }

            synchronized (pending.lock) {
                // Only clears the slot if it still holds this process, so a process registered
                // later is not dropped.
                if (pending.process == process) {
                    pending.process = null;
                }
                Unit unused = Unit.INSTANCE;
            }
        }

        return json;
    }

    /**
     * Returns a kotlin Result: the Pairing, null when none is stored, or a failure. Every failure
     * is mapped through toPairException, so its message is always a code.
     */
    public final Object loadPairing() {
        Object result;
        FileInputStream input = null;

        try {
            // AtomicFile keeps a ".bak" beside the base file while a write is in progress, and
            // openRead restores from it. Migration from preferences runs only when neither file
            // exists.
            if (!this.pairFile.getBaseFile().exists()) {
                File backups = this.pairFile.getBaseFile();
                String backupPath = backups.getPath();
                File backupFile = new File(backupPath + ".bak");

                // Without a pairing file, migrate a pairing kept in the preferences.
                if (!backupFile.exists()) {
                    Pairing base = null;
                    String id = this.prefs.getString("id", null);
                    if (id != null) {
                        String nameValue = this.prefs.getString("name", null);
                        String name = nameValue == null ? "iPhone / iPad" : nameValue;

                        String remote = this.prefs.getString("remote", null);
                        if (remote == null) {
                            throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
                        }

                        // A missing name defaults to "iPhone / iPad". A missing remote, or a
                        // missing ".pair" record for the id, fails the load. A failed save does
                        // not stop the migrated pairing from being returned.
                        Pairing migrated = new Pairing(id, name, remote);
                        PairRecordCodec.encode(migrated);

                        File pairRecord = new File(this.pairDir, id + ".pair");
                        if (!pairRecord.isFile()) {
                            throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
                        }

                        try {
                            savePairing(migrated);
                            Results.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable th) {
                            Results.constructor_impl(new Result.Failure(th));
                        }

                        base = migrated;
                    }
                    return base;
                }
            }

            FileInputStream stream = this.pairFile.openRead();
            input = stream;

            Pairing parsed;
            try {
                byte[] bytes = PairRecordCodec.readAll(stream);
                parsed = PairRecordCodec.decode(bytes);
            } catch (Throwable th) {
                BridgeHelpers.closeSafely(stream, th);
                throw th;
            }

            input.close();
            result = Results.constructor_impl(parsed);
        } catch (Throwable th) {
            result = ErrorReporter.failure(th);
        }

        Throwable failure = Results.exceptionOrNull_impl(result);
        if (failure != null) {
            try {
                Throwable safe = toPairException(failure);
                result = ErrorReporter.failure(safe);
            } catch (Throwable mapped) {
                result = ErrorReporter.failure(mapped);
            }
        }

        return result;
    }

    /**
     * Writes through AtomicFile, then reads the file back and compares the bytes. A mismatch
     * counts as APPLE_WIFI_PAIR_FAILED. A null pairing is encoded too, and that is how unpair
     * clears the stored pairing.
     */
    public final void savePairing(Pairing pairing) throws IOException {
        AtomicFile file = this.pairFile;
        byte[] bytes = PairRecordCodec.encode(pairing);

        FileOutputStream output = null;

        try {
            FileOutputStream started = file.startWrite();
            try {
                started.write(bytes);
                file.finishWrite(started);
            } catch (Exception ex) {
                // output is set only when write or finishWrite threw, so failWrite never runs on a
                // write that finishWrite already committed.
                output = started;
                throw ex;
            }

            FileInputStream input = file.openRead();
            byte[] stored;
            try {
                stored = PairRecordCodec.readAll(input);
            } catch (Throwable th) {
                BridgeHelpers.closeSafely(input, th);
                throw th;
            }

            input.close();
            if (!Arrays.equals(stored, bytes)) {
                throw new IllegalStateException("APPLE_WIFI_PAIR_FAILED");
            }

            return;
        } catch (Exception ex) {
            // handled by the failure path below
        }

        if (output != null) {
            file.failWrite(output);
        }

        ErrorLog.logError("APPLE_WIFI_PAIR_FAILED");
    }

    /**
     * Checks in order: deviceId format; controller idle and flags ready; receiver event STREAMING
     * with matching identity; stored pairing id equals nonce; record and helper present; peer
     * known. Any failed check logs a code and returns before a session exists.
     */
    public final void startSession(
            String deviceId,
            String receiverId,
            String deviceIdentity,
            String nonce,
            String peerKey
    ) throws UnknownHostException {
        if (!ErrorReporter.matches("[A-Za-z0-9_-]{1,80}", deviceId)) {
            ErrorLog.logWarning("Failed requirement.");
            return;
        }

        // The first term is true exactly when closed is set.
        if (!(!this.closed)
                || !((Boolean) this.readyFlag.invoke()).booleanValue()
                || this.deviceFlag.session.mode == null
                || !((Boolean) this.streamFlag.invoke()).booleanValue()
                || this.session != null) {
            ErrorLog.logError("APPLE_WIFI_BUSY");
            return;
        }

        AppleEvent info = (AppleEvent) this.registry.findEvent(receiverId, deviceIdentity);

        boolean deviceMatches = false;
        if (EqualityChecks.objectsEqual(info != null ? info.deviceId : null, receiverId)) {
            deviceMatches = EqualityChecks.objectsEqual(info.deviceIdentity, deviceIdentity)
                    && info.phase == PageKind.STREAMING;
        }

        if (!deviceMatches) {
            ErrorLog.logError("APPLE_CONTROL_VIDEO_REQUIRED");
            return;
        }

        Object pairing = this.pairing;
        ResultKt.throwOnFailure(pairing);
        Pairing pairingData = (Pairing) pairing;

        if (!ErrorReporter.matches("[a-f0-9-]{36}", nonce)
                || !EqualityChecks.objectsEqual(pairingData != null ? pairingData.id : null, nonce)) {
            ErrorLog.logWarning("APPLE_WIFI_PAIR_REQUIRED");
            return;
        }

        String fileName = nonce + ".pair";
        File record = new File(this.pairDir, fileName);

        if (!record.isFile() || !helperBinary().isFile()) {
            ErrorLog.logError("APPLE_WIFI_COMPONENT_MISSING");
            return;
        }

        AppleReceiverManager manager = this.networkRegistry;
        LinkedHashMap sessions = (LinkedHashMap) manager.activeSession;
        ResolvedPeer peer = (ResolvedPeer) sessions.get(peerKey);

        AppleWifiPeer wifiPeer = peer != null ? peer.peer : null;
        if (wifiPeer == null) {
            ErrorLog.logError("APPLE_WIFI_PEER_REQUIRED");
            return;
        }

        ConnectivityManager connectivities = this.context.getSystemService(ConnectivityManager.class);

        Network[] allNetworks = connectivities.getAllNetworks();

        // Only non-VPN Wi-Fi or Ethernet networks can reach the peer.
        ArrayList<Network> candidates = new ArrayList<>();
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = connectivities.getNetworkCapabilities(network);
            if (capabilities == null) {
                continue;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                continue;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                candidates.add(network);
            }
        }

        Network resolvedNetwork = null;

        ResolvedPeer resolved = (ResolvedPeer) sessions.get(peerKey);
        Network existingNetwork = resolved != null ? resolved.network : null;

        // A network already tied to the peer is reused only while it is still a non-VPN Wi-Fi or
        // Ethernet candidate.
        if (existingNetwork != null) {
            if (!candidates.contains(existingNetwork)) {
                ErrorLog.logError("APPLE_NO_NETWORK");
                return;
            }
            resolvedNetwork = existingNetwork;
        } else {
            String hostValue = wifiPeer.host;

            Iterable<String> segments = TextSplitter.split(hostValue, new char[]{'.'});
            int count = CollectionUtils3.count(segments);

            ArrayList<Byte> values = new ArrayList<>(count);
            for (String segment : segments) {
                values.add(Byte.valueOf((byte) Integer.parseInt(segment)));
            }

            byte[] byteArray = CollectionHelpers.toByteArray(values);
            InetAddress address = InetAddress.getByAddress(byteArray);

            // Pick a candidate network with a unicast route covering the peer address.
            ArrayList<Network> matched = new ArrayList<>();

            for (Network network : candidates) {
                LinkProperties properties = connectivities.getLinkProperties(network);
                if (properties == null) {
                    continue;
                }

                List<RouteInfo> routes = properties.getRoutes();
                if (routes == null || routes.isEmpty()) {
                    continue;
                }

                for (RouteInfo route : routes) {
                    if (route.getType() != RouteInfo.RTN_UNICAST) {
                        continue;
                    }
                    // Prefix length 0 is a default route, and every network with a gateway has
                    // one. Skipping it means a network matches only through a route that covers
                    // the peer's own subnet.
                    if (route.getDestination().getPrefixLength() <= 0) {
                        continue;
                    }
                    if (route.matches(address)) {
                        matched.add(network);
                        break;
                    }
                }
            }

            // When several networks match, the first in getAllNetworks order wins.
            Network selected = (Network) CollectionHelpers.firstOrNull(matched);
            if (selected == null) {
                ErrorLog.logError("APPLE_NO_NETWORK");
                return;
            }

            resolvedNetwork = selected;
        }

        if (pairingData == null) {
            ErrorLog.logError("Required value was null.");
            return;
        }

        String pairedHost = pairingData.remote;
        AppleRuntime runtime = new AppleRuntime(this, deviceId, receiverId, deviceIdentity, wifiPeer, record, pairedHost, resolvedNetwork);

        this.session = runtime;
        AppleRuntime session = this.session;

        // The overall session timeout is 40 seconds, posted on the main looper.
        Long timeoutMillis = 40000L;
        session.start(null);

        Runnable timeout = session.timeoutTask;
        this.handler.postDelayed(timeout, timeoutMillis.longValue());

        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            int wifiTransport = NetworkCapabilities.TRANSPORT_WIFI;
            NetworkRequest.Builder withWifi = builder.addTransportType(wifiTransport);
            int ethernetTransport = NetworkCapabilities.TRANSPORT_ETHERNET;
            NetworkRequest request = withWifi.addTransportType(ethernetTransport).build();

            // registered becomes true only once the callback is in. On failure the session already
            // exists and its timeout is posted, so fail() is what ends it.
            session.connectivity.registerNetworkCallback(request, session.networkCallback);
            session.registered = true;
        } catch (Exception ex) {
            session.fail("APPLE_NO_NETWORK", new ClassLoaderAction(18));
            return;
        }

        // The reader thread starts last, only after the network callback has been registered.
        DeviceUtils.startNamedThread("apple-wifi-read", new WifiProcessTask(session, this, 1));
    }
}
