package unnamed;

import android.util.Log;

import java.security.MessageDigest;
import java.util.LinkedHashMap;

import kotlin.Unit;

/**
 * The connect thread of a cast session: ADB connection (TLS when the target was paired over
 * wireless debugging), the target's identity and control check, the device runtime client
 * (pushed and started on the target), then one media run after another for as long as the session
 * lives, each waiting while the session is paused.
 */
public final class SessionConnectTask implements Runnable {
    public final CastSession session;
    public final String address;
    public final int port;

    public SessionConnectTask(CastSession session, String address, int port) {
        this.session = session;
        this.address = address;
        this.port = port;
    }

    @Override
    public final void run() {
        CastSession session = this.session;
        try {
            boolean tls = session.context.getSharedPreferences("wireless_adb", 0)
                    .getString("paired:" + session.deviceName, null) != null;
            AdbConnection adb = new AdbConnection(new KeyState(tls), tls);
            // Stored before connecting, so a close while connect blocks closes the connection.
            session.adbConnection = adb;
            session.ensureNotCancelled();
            adb.connect(address, port, () -> {
                session.publishStatus(StreamState2.AWAITING_AUTHORIZATION, null);
                return Unit.INSTANCE;
            });
            session.ensureNotCancelled();
            session.tracer.mark("adb_connected");
            // The identity is the SHA-256 of serial and android id, as pairing recorded it; a
            // session for a known identity refuses another device at the same address.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(adb.shell("getprop ro.serialno; settings get secure android_id").getBytes(TextCharsets.UTF_8));
            StringBuilder identity = new StringBuilder();
            for (byte value : hash) {
                identity.append(Character.forDigit((value >> 4) & 15, 16)).append(Character.forDigit(value & 15, 16));
            }
            if (session.deviceName != null && session.deviceName.matches("[0-9a-f]{64}") && !session.deviceName.contentEquals(identity)) {
                session.failSession("TARGET_IDENTITY_CHANGED");
                return;
            }
            session.deviceId = identity.toString();
            session.sessionLabel = adb.shell("getprop ro.product.model").trim();
            session.controlProbe = ProtocolUtils.checkControlPermission(adb.shell("printf 'uid='; id -u; service check input; service check clipboard; dumpsys package com.android.shell | grep -E '^ *android[.]permission[.]INJECT_EVENTS: granted=(true|false) *$' | sed -n '1p'"));
            session.capabilitiesKnown = true;
            session.ensureNotCancelled();
            LinkedHashMap params = new LinkedHashMap();
            params.put("max_size", String.valueOf(CastUtils.maxSize(session.castSpec)));
            params.put("max_fps", String.valueOf(session.encodingLimitFps));
            params.put("audio", String.valueOf(!session.groupSession));
            VcsClient client = new VcsClient(session.context, adb, session.context.getPackageName() + ":control",
                    new SwitchFunction2(3, session), new PigeonCallbackHandler(10, session));
            client.controlListener = new ControlCallback(session, client, adb, params, 1);
            session.targetDevice = client;
            // Pushes the runtime to the target and starts it there when none runs yet.
            client.connect(false);
            session.ensureNotCancelled();
            session.tracer.mark("runtime_ready");
            new Thread(new SessionTask(session, 1), "cast-control-write").start();
            while (!session.closed.get() && !session.failed.get()) {
                // Blocks while the session is paused; null once the session is finished.
                Long version = session.sessionTracker.awaitNextVersion();
                if (version == null) {
                    return;
                }
                ValueTransformer media = new ValueTransformer(version);
                synchronized (session.stateLock) {
                    if (session.closed.get() || session.failed.get()) {
                        return;
                    }
                    session.currentMedia = media;
                }
                try {
                    session.startVideo(adb, client, params, media);
                } catch (Exception e) {
                    if (session.isCurrentMedia(media)) {
                        session.failSession(code(e, "MEDIA_FAILED"));
                        return;
                    }
                } finally {
                    session.releaseMedia(media);
                }
            }
        } catch (Exception e) {
            Log.i("VmosCastMobile", "session=" + session.sessionId + " connect failed: " + e);
            if (!session.closed.get()) {
                session.failSession(code(e, "CONNECTION_FAILED"));
            }
        }
    }

    /** The error code an exception carries as its message, else the fallback. */
    public static String code(Exception e, String fallback) {
        String message = e.getMessage();
        return message != null && message.matches("[A-Z][A-Z0-9_]{2,63}") ? message : fallback;
    }
}
