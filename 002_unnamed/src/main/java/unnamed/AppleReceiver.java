/*
 * Runs a receiver that exchanges text lines with an external helper process. handleLine parses
 * each line the helper writes into a packet, and handleMessage dispatches it by type to handler
 * tasks, to per-session frame queues, or to fields. Commands such as sendStop go back through the
 * process's stdin while holding lock. State changes reach the host callback as events that carry a
 * rising sequence number. stop performs the teardown once and then passes the remaining work to a
 * background thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppleReceiver {
    /**
     * When true, stop completes its callback with success at once instead of queuing it.
     */
    public boolean stopped;
    /**
     * stop unregisters the network callback only while this is true, and clears it before
     * unregistering.
     */
    public boolean networkCallbackRegistered;
    public WifiManager.MulticastLock multicastLock;
    public long sessionCounter;
    public int counter;
    /**
     * Read under lock by sendStop, which writes commands to this process's stdin.
     */
    public volatile Process process;
    /**
     * Holds the last type 8 packet; its session field is also persisted as the port preference.
     */
    public ApplePacket lastMessage;
    /**
     * Holds the last type 9 packet.
     */
    public ApplePacket lastPayload;
    public final AppleReceiverManager host;
    public final String serviceName;
    public final Network network;
    /**
     * Flipped once by stop through compareAndSet; after that, sendStop refuses to write.
     */
    public final AtomicBoolean stopping;
    /**
     * Maps a packet's session id to its stream session, which frame packets of types 3 and 4 look
     * up.
     */
    public final ConcurrentHashMap sessions;
    public final NsdManager nsdManager;
    /**
     * NSD listeners added by advertise; stop unregisters and clears them all.
     */
    public final ArrayList registrations;
    /**
     * Callbacks waiting for stop; a caller is added even when another stop is already running.
     */
    public final ArrayList listeners;
    public final ConnectivityManager connectivityManager;
    /**
     * Serialises writes to the process's stdin.
     */
    public final Object lock;
    public final SharedPreferences preferences;
    public final String identity;
    /**
     * A fixed prefix plus the last four characters of the identity with its colons removed.
     */
    public String displayName;
    public final ReceiverTask timeoutTask;
    public final NetworkLossCallback networkCallback;

    public AppleReceiver(AppleReceiverManager appleReceiverManager, String str, Network network) {
        this.host = appleReceiverManager;
        this.serviceName = str;
        this.network = network;
        this.stopping = new AtomicBoolean();
        this.sessions = new ConcurrentHashMap<>();
        // The manager's nsdManager field is cast to Context and then used for system services and
        // preferences, so it must hold a Context.
        Context context = (Context) appleReceiverManager.nsdManager;
        this.nsdManager = context.getSystemService(NsdManager.class);
        this.registrations = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        this.lock = new Object();
        this.preferences = context.getSharedPreferences("apple_receiver", 0);
        // The identity is generated on the first run only and read back from preferences on later
        // runs.
        String string = this.preferences.getString("identity", null);
        if (string == null) {
            // Persistent MAC-style identity: "02" followed by 10 hex digits of a random UUID, as colon-separated pairs
            String uppercase = "02".concat(StringMappings.drop(StringMappings.take(StringMappings2.replace(UUID.randomUUID().toString(), "-", ""), 12), 2)).toUpperCase(Locale.ROOT);

            uppercase.getClass();
            int length = uppercase.length();
            int pairs = length / 2;
            int rest = length % 2 == 0 ? 0 : 1;
            ArrayList chunks = new ArrayList<>(pairs + rest);
            int end;
            // The loop splits the string into two-character chunks, and end is clamped to the
            // length. For example, 02ABCDEF0123 yields 02, AB, CD, EF, 01, 23, which are joined as
            // 02:AB:CD:EF:01:23.
            for (int start = 0; start >= 0 && start < length; start = end) {
                end = start + 2;
                chunks.add(uppercase.subSequence(start, end >= 0 && end <= length ? end : length).toString());
            }
            string = String.join(":", chunks);
            this.preferences.edit().putString("identity", string).apply();
        }
        this.identity = string;
        String compactIdentity = StringMappings2.replace(this.identity, ":", "");
        int length = compactIdentity.length();

        // Using min(4, length) keeps substring in range for identities shorter than four
        // characters; 02:AB:CD:EF:01:23 gives a name ending in 0123.
        this.displayName = "Sample Mirror Device ".concat(compactIdentity.substring(length - (4 > length ? length : 4)));
        this.timeoutTask = new ReceiverTask(this, 0);
        this.networkCallback = new NetworkLossCallback(0, this, this.host);
    }

    /**
     * Writes a line such as "STOP 7\n" for session 7 and flushes it. It returns true only if the
     * write succeeds. A stopping receiver, a missing process or an I/O error all return false,
     * because every throwable becomes a failure result.
     */
    public static final boolean sendStop(AppleReceiver appleReceiver, int sessionId) {
        Object obj;
        try {
            OutputStream obj2;
            synchronized (appleReceiver.lock) {
                if (appleReceiver.stopping.get()) {
                    throw new IllegalStateException("Check failed.");
                }
                Process process = appleReceiver.process;
                if (process == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                obj2 = process.getOutputStream();
                byte[] bytes = ("STOP " + sessionId + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                bytes.getClass();
                obj2.write(bytes);
                obj2.flush();
            }
            obj = Results.constructor_impl(obj2);
        } catch (Throwable e) {
            obj = ErrorReporter.createFailure(e);
        }
        return Results.isSuccess_impl(obj);
    }

    /**
     * Bit mask i marks omitted arguments: bit 2 drops reason and bit 4 drops detail, so stop
     * passes 4 and keeps only reason. sessionCounter is incremented before the event is built, so
     * successive events carry 1, 2, 3 and so on.
     */
    public static void notifyState(AppleReceiver appleReceiver, PageKind streamState, String str, String str2, int i) {
        String reason = (i & 2) != 0 ? null : str;
        String detail = (i & 4) != 0 ? null : str2;
        String name;
        ((kotlin.jvm.functions.Function1) appleReceiver.host.callback)
                .invoke(new AppleEvent(name = appleReceiver.serviceName, appleReceiver.sessionCounter += 1L, streamState, appleReceiver.displayName, null, null, null, null, reason, detail, null, null, null, null, null,
                null, name, 64752));
    }

    /**
     * Types 1 and 2 run on the handler and block until done. Types 3 and 4 feed a session's frame
     * queue on the calling thread. Types 5, 6, 7 and 10 post work without waiting, types 8 and 9
     * only record the packet, and other types are ignored.
     */
    public final void handleMessage(ApplePacket payload) throws InterruptedException, ExecutionException, TimeoutException, JSONException {
        switch (payload.type) {
            case 1:
                runOnHandler(new MultiStepTask(0, this));
                return;
            case 2: {
                byte[] data = payload.data;
                // A peer body over 4096 bytes is logged as a protocol error and dropped without
                // throwing.
                if (data.length <= 4096) {
                    JSONObject object = new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
                    String identity = object.optString("identity");
                    // An identity must be 6 to 128 characters of lowercase letters, digits, colon,
                    // underscore or dash; if it is not, the peer is kept with a null identity.
                    Pattern pattern = Pattern.compile("[a-z0-9:_-]{6,128}");
                    String peerIdentity = !pattern.matcher(identity).matches() ? null : identity;
                    // Name and model are cut to 128 characters, and optString gives an empty
                    // string for a missing key, so a missing or empty model becomes null.
                    String name = StringMappings.take(object.optString("name"), 128);
                    String model = StringMappings.take(object.optString("model"), 128);
                    String peerModel = model.length() > 0 ? model : null;
                    PeerInfo peer = new PeerInfo(peerIdentity, name, peerModel);
                    runOnHandler(new ReceiverTask(this, payload, peer, 2));
                    return;
                }
                Logger3.logError("APPLE_PROTOCOL");
                return;
            }
            case 3:
            case 4: {
                // Frames for an unknown session, or for a session with no frame sink, are dropped
                // silently.
                CastStreamSession streamSession = (CastStreamSession) this.sessions.get(payload.session);
                if (streamSession == null) {
                    break;
                }
                SerialExecutor serialExecutor = streamSession.frameSink;
                if (serialExecutor == null) {
                    break;
                }
                boolean failed = false;
                boolean schedule = false;
                synchronized (serialExecutor.lock) {
                    // A frame is rejected if the sink is closed or the frame is larger than
                    // 8388608 bytes; if not, the limiter must still accept it.
                    if (serialExecutor.closed || payload.data.length > 8388608) {
                        failed = true;
                    } else {
                        try {
                            serialExecutor.limiter.validate(payload);
                        } catch (IllegalArgumentException e) {
                            failed = true;
                        }
                        if (!failed) {
                            int queued = serialExecutor.pending.count;
                            // An overflow happens at 64 queued frames or when the byte total would
                            // pass 16777216. For example, 16,000,000 queued bytes plus a
                            // 1,000,000-byte frame gives 17,000,000, which triggers the reset.
                            if (queued >= 64 || (long) serialExecutor.pendingBytes + payload.data.length > 16777216L) {
                                // Queue overflow: record the stats, drop everything queued and wait for a recovery frame
                                int pendingBytes = serialExecutor.pendingBytes;
                                long waitedMs;
                                if (serialExecutor.lastStart == 0L) {
                                    waitedMs = 0L;
                                } else {
                                    // The wait is converted from nanoseconds to milliseconds since
                                    // lastStart, and it is 0 if no frame has started.
                                    waitedMs = (System.nanoTime() - serialExecutor.lastStart) / 1000000L;
                                }
                                serialExecutor.state = new ApiCommand(waitedMs, queued, pendingBytes);
                                while (!serialExecutor.pending.isEmpty()) {
                                    serialExecutor.pendingBytes -= ((AppleDecodePacket) serialExecutor.pending.removeFirst()).packet.data.length;
                                }
                                serialExecutor.flag = true;
                                // Each reset bumps the generation, which is stamped on every frame
                                // queued after it and passed to config.
                                serialExecutor.generation += 1L;
                                serialExecutor.config.openConnection2(serialExecutor.generation);
                            }
                            AppleDecodePacket frame = null;
                            // While flag is set, only what limiter.recover returns is queued,
                            // tagged true. A null result skips this frame without failing, and
                            // flag stays set until a frame is actually queued.
                            if (serialExecutor.flag) {
                                ApplePacket recovered = null;
                                try {
                                    recovered = serialExecutor.limiter.recover(payload);
                                } catch (IllegalArgumentException e) {
                                    failed = true;
                                }
                                if (recovered != null) {
                                    frame = new AppleDecodePacket(recovered, serialExecutor.generation, true);
                                }
                            } else {
                                frame = new AppleDecodePacket(payload, serialExecutor.generation, false);
                            }
                            if (!failed && frame != null) {
                                // The size is checked again because a recovered frame can differ
                                // in size from the incoming one.
                                if ((long) serialExecutor.pendingBytes + frame.packet.data.length > 16777216L) {
                                    failed = true;
                                } else {
                                    serialExecutor.pending.addLast(frame);
                                    serialExecutor.pendingBytes += frame.packet.data.length;
                                    serialExecutor.flag = false;
                                    // Only an enqueue that finds stopped false schedules a drain
                                    // task; other enqueues rely on the one already scheduled.
                                    if (!serialExecutor.stopped) {
                                        serialExecutor.stopped = true;
                                        schedule = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // The executor is called outside the sink lock. A failed frame, or a drain task
                // the executor rejects, posts a HandlerTask of kind 2 for the session's owner.
                if (!failed) {
                    if (!schedule) {
                        break;
                    }
                    try {
                        serialExecutor.executor.execute(new SwitchRunnable(4, serialExecutor));
                        return;
                    } catch (RejectedExecutionException e) {
                    }
                }
                AppleReceiver receiver = streamSession.owner;
                ((Handler) receiver.host.handler).post(new HandlerTask(receiver, streamSession, serialExecutor, 2));
                return;
            }
            case 5:
                ((Handler) this.host.handler).post(new PacketRunnable(this, payload, 0));
                return;
            case 6:
                ((Handler) this.host.handler).post(new PacketRunnable(this, payload, 1));
                return;
            case 7: {
                AppleReceiverManager callbackManager = this.host;
                ((Handler) callbackManager.handler).post(new HandlerTask(this, callbackManager, payload, 0));
                return;
            }
            case 8:
                this.lastMessage = payload;
                this.preferences.edit().putInt("port", payload.session).apply();
                return;
            case 9:
                this.lastPayload = payload;
                return;
            case 10:
                ((Handler) this.host.handler).post(new PacketRunnable(this, payload, 2));
                return;
            default:
                break;
        }
    }

    /**
     * One line of the helper's stdout: "<type> <session> <width> <height> <pts> [<base64 data>]",
     * decimal fields. A null line means the helper closed its output; a malformed line fails the
     * receiver with APPLE_PROTOCOL.
     */
    public final void handleLine(String line) throws Exception {
        if (line == null) {
            throw new java.io.EOFException("APPLE_RECEIVER_FAILED");
        }
        // Splitting on single spaces means a doubled space creates an empty field. That field
        // makes parseInt throw, which is reported as a protocol error.
        String[] parts = line.trim().split(" ");
        if (parts.length < 5 || parts.length > 6) {
            throw new IllegalStateException("APPLE_PROTOCOL");
        }
        ApplePacket packet;
        try {
            // Bad Base64 and bad numbers both throw IllegalArgumentException, because
            // NumberFormatException is a subclass, so one catch covers them.
            byte[] data = parts.length == 6 ? java.util.Base64.getDecoder().decode(parts[5]) : new byte[0];
            packet = new ApplePacket(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Long.parseLong(parts[4]), data);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("APPLE_PROTOCOL");
        }
        // Errors from handleMessage, including a 3-second handler timeout, propagate to the
        // caller.
        handleMessage(packet);
    }

    /**
     * Blocks for up to 3 seconds while the host handler runs the task; a failure inside it arrives
     * as ExecutionException. On any error the task is cancelled without interruption and the error
     * is rethrown. Calling this on the handler's own thread would make it wait on itself until the
     * timeout.
     */
    public final void runOnHandler(kotlin.jvm.functions.Function0 action) throws InterruptedException, ExecutionException, TimeoutException {
        FutureTask task = new FutureTask<>(new HandlerCallable(0, this, action));
        ((Handler) this.host.handler).post(task);
        try {
            task.get(3L, TimeUnit.SECONDS);
        } catch (Exception e) {
            task.cancel(false);
            throw e;
        }
    }

    /**
     * The packet's session is the port, and its data is a list of entries, each a length byte
     * followed by key=value. Nothing is registered if any entry has zero length, runs past the
     * end, has an empty key or no '=', has a key that fails the alphanumeric pattern, or repeats a
     * key.
     */
    public final void advertise(ApplePacket payload, String serviceType, String name) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(name);
        serviceInfo.setServiceType(serviceType);
        serviceInfo.setPort(payload.session);
        // NsdServiceInfo.setNetwork exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            serviceInfo.setNetwork(this.network);
        }
        // TXT record data: length-prefixed "key=value" entries
        byte[] payloadData = payload.data;
        LinkedHashMap attributes = new LinkedHashMap();
        int offset = 0;
        while (offset < payloadData.length) {
            int offset2 = offset + 1;
            // The & 255 reads the length as 0 to 255. For example, bytes 5, v, e, r, =, 2 give key
            // ver and value 2, and offset moves from 0 to 6.
            int length = payloadData[offset] & 255;
            if (length <= 0 || offset2 + length > payloadData.length) {
                Logger3.logError("APPLE_DNS_RECORD");
                return;
            }
            byte[] value = ByteArrays2.copyOfRangeBytes(offset2, offset2 + length, payloadData);
            int separator = -1;
            int i = 0;
            int length2 = value.length;
            while (true) {
                if (i >= length2) {
                    break;
                } else if ('=' == value[i]) {
                    separator = i;
                    break;
                } else {
                    i++;
                }
            }
            if (separator <= 0) {
                Logger3.logError("APPLE_DNS_RECORD");
                return;
            }
            String key = new String(value, 0, separator, java.nio.charset.StandardCharsets.UTF_8);
            if (!ErrorReporter.matches("[a-zA-Z0-9]+", key) || attributes.containsKey(key)) {
                Logger3.logError("APPLE_DNS_RECORD");
                return;
            }
            byte[] copyBytes = ByteArrays2.copyOfRangeBytes(separator + 1, value.length, value);
            attributes.put(key, copyBytes);
            offset = offset2 + length;
        }

        // LinkedHashMap keeps the entries in record order, and each value is decoded as UTF-8.
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            String key2 = (String) entry.getKey();
            byte[] value2 = (byte[]) entry.getValue();
            serviceInfo.setAttribute(key2, new String(value2, java.nio.charset.StandardCharsets.UTF_8));
        }
        NsdRegistrationListener registrationListener = new NsdRegistrationListener(this.host, this, serviceType);
        this.registrations.add(registrationListener);
        // Protocol 1 is DNS-SD; the listener was stored first so that stop can unregister it.
        this.nsdManager.registerService(serviceInfo, 1, registrationListener);
    }

    /**
     * If the receiver is already stopped, the callback is completed with success at once.
     * Otherwise it is queued, and only the caller that flips stopping runs the teardown. Each
     * teardown step records its own failure and does not block the steps after it.
     */
    public final void stop(String reason, ConnectionFactory callback) {
        if (this.stopped) {
            callback.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
            return;
        }
        this.listeners.add(callback);
        AtomicBoolean stopping = this.stopping;
        int i = 0;
        if (!stopping.compareAndSet(false, true)) {
            return;
        }
        Log.i("SampleAppleProtocol", "receiver_stop reason=".concat(reason == null ? "requested" : reason));
        AppleReceiverManager host = this.host;
        ((Handler) host.handler).removeCallbacks(this.timeoutTask);
        if (this.networkCallbackRegistered) {
            this.networkCallbackRegistered = false;
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                ErrorReporter.recordFailure(e);
            }
        }
        ArrayList registrations = this.registrations;
        int size = registrations.size();
        while (i < size) {
            Object o = registrations.get(i);
            i++;
            NsdManager.RegistrationListener listener = (NsdManager.RegistrationListener) o;
            try {
                this.nsdManager.unregisterService(listener);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                ErrorReporter.recordFailure(e);
            }
        }
        registrations.clear();
        WifiManager.MulticastLock multicastLock = this.multicastLock;
        if (multicastLock != null) {
            Object o;
            try {
                if (multicastLock.isHeld()) {
                    multicastLock.release();
                }
                o = Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                o = ErrorReporter.createFailure(e);
            }
            Results.box_impl(o);
        }
        this.multicastLock = null;
        // A null reason reports STOPPED and any reason reports FAILED. The mask 4 omits detail.
        notifyState(this, reason == null ? PageKind.STOPPED : PageKind.FAILED, reason, null, 4);
        // The rest of the cleanup runs on a background thread with the same reason.
        BackgroundThreads.start("apple-cleanup", new ReceiverTask(host, this, reason));
    }
}
