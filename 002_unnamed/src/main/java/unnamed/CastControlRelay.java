/*
 * Starts a helper process on a device over the ADB connection and gets a direct TLS socket back to
 * this host, which then carries control or audio frames. connect builds a TLS server from a
 * key-store identity, pushes a jar, launches it through a shell stream, and writes it a request
 * holding the server address, port, certificate digest and a one-time secret. It then waits for
 * the device to connect and print its ready line. After that, getControl, sendAll and write reach
 * the session through requireControl. close runs once and passes any pushed jar path or open shell
 * to a cleanup thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class CastControlRelay implements ControlChannel3 {

    public final Context context;
    public final AdbConnection connection;
    public final boolean audio;
    /**
     * Passed to the TLS server in connect and closed by close.
     */
    public final ResourceCloser resources = new ResourceCloser();
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both pending fields are set in connect as each device-side item is created, and close takes
     * them with getAndSet so cleanup receives each at most once.
     */
    public final AtomicReference<AdbStream> pendingShell = new AtomicReference<>();
    public final AtomicReference<String> pendingPath = new AtomicReference<>();

    public ControlSession control;
    /**
     * Remote clock minus local uptime in milliseconds, from the time sync in connect; left null
     * when the best round trip exceeds 200 ms.
     */
    public Long timeOffset;
    /**
     * Posted with an 8000 ms delay when connect starts and removed in its finally block and in
     * close, so it can only run if connect is still in progress after that delay.
     */
    public final SwitchRunnable cleanupTask = new SwitchRunnable(8, this);

    private static final String TAG =
            "VmosCastTiming";

    public CastControlRelay(
            Context context,
            AdbConnection connection,
            boolean audio
    ) {
        this.context = context;
        this.connection = connection;
        this.audio = audio;
    }

    @Override
    public final ControlSession getControl() {
        return requireControl();
    }

    @Override
    public final void sendAll(ArrayList frames) throws IOException {
        requireControl().writeFrames((byte[][]) frames.toArray(new byte[0][]));
    }

    /**
     * closed is checked first, so a closed relay reports CONTROL_CLOSED even when a session was
     * already published.
     */
    public final ControlSession requireControl() {
        if (this.closed.get()) {
            ErrorLog.failState("CONTROL_CLOSED");
            return null;
        }
        var control = this.control;
        if (control == null) ErrorLog.failState("CONTROL_NOT_READY");
        return control;
    }

    @Override
    public final void close() {
        if (!this.closed.compareAndSet(false, true)) return;
        this.handler.removeCallbacks(this.cleanupTask);
        this.resources.close();
        var shell = this.pendingShell.getAndSet(null);
        var path = this.pendingPath.getAndSet(null);
        if (shell == null && path == null) return;
        // Started only when a jar path or shell is pending; as a daemon it does not keep the
        // process alive, and close returns without waiting for it.
        var thread = new Thread(new TaskRunnable(this, path, shell, 19), "cast-control-relay-cleanup");
        thread.setDaemon(true);
        thread.start();
    }

    public final CastControlRelay connect(boolean timeSync, int monitorIndex) {
        // Accepted range is 1 to 65535; audio relays cannot use time sync.
        if (monitorIndex < 1 || monitorIndex >= 65536) {
            ErrorLog.failArgument("VCS_MEDIA_INVALID");
            return null;
        }
        if (this.audio && timeSync) {
            ErrorLog.failArgument("INVALID_AUDIO_TRANSPORT");
            return null;
        }

        this.handler.postDelayed(this.cleanupTask, 8000);
        TlsVideoServer relay = null;
        byte[] secret = null;
        try {
            if (this.closed.get()) throw new IllegalStateException("CANCELLED");
            // The key store's certificate and private key become the TLS server identity, with
            // Conscrypt as the TLS provider.
            var local = new KeyState(true);
            var keyStore = (KeyStore) local.keyStore;
            var certificate = (X509Certificate) keyStore.getCertificate((String) local.keyAlias);
            var privateKey = (PrivateKey) keyStore.getKey((String) local.keyAlias, null);

            var keyManager = new StaticKeyManager(
                    certificate,
                    privateKey
            );
            var sslContext = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            sslContext.init(new KeyManager[]{keyManager}, null, new SecureRandom());
            // A fresh 32-byte random secret goes into the request; it is zeroed once the peer
            // connects and again in finally for early exits.
            secret = new byte[32];
            new SecureRandom().nextBytes(secret);

            relay = new TlsVideoServer(sslContext, this.connection.socket.getLocalAddress(), secret, this.resources);
            // A random UUID in the file name keeps each relay's jar path distinct.
            var jar = "/data/local/tmp/vmos-"
                    + (this.audio ? "audio" : "control")
                    + "-relay-" + UUID.randomUUID() + ".jar";
            // Recorded before the push, so close can hand the path to cleanup even if the push
            // fails partway.
            this.pendingPath.set(jar);
            this.connection.push(jar, DeviceUtils.loadVerifiedAsset(this.context));
            if (this.closed.get()) throw new IllegalStateException("CANCELLED");
            // The shell runs the jar's class with app_process and then deletes the jar.
            var shell = this.connection.openStream("shell:CLASSPATH=" + jar
                    + " app_process / com.galtator.cast.mobile.relay.DirectControlRelay; rm -f " + jar);
            this.pendingShell.set(shell);
            if (this.closed.get()) throw new IllegalStateException("CANCELLED");
            var request = new DirectVideoConfig(
                    this.audio ? "vcs_audio" : timeSync ? "vcs_control_time" : "vcs_control",
                    "vcs_" + (this.audio ? "audio" : "control") + "_aux",
                    this.connection.socket.getLocalAddress().getHostAddress(),
                    relay.port,
                    2,
                    MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded()),
                    secret,
                    monitorIndex,
                    false,
                    120,
                    false,
                    false
            );
            var requestBytes = new ByteArrayOutputStream();
            request.writeTo(requestBytes);
            var payload = requestBytes.toByteArray();
            // The serialized request and its secret are zeroed even when the write throws.
            try {
                shell.write(payload);
            } finally {
                Arrays.fill(payload, (byte) 0);
                Arrays.fill(request.sharedSecret, (byte) 0);
            }
            // Blocks until the device connects back to the TLS server.
            var socket = relay.accept();
            Arrays.fill(secret, (byte) 0);
            if (timeSync) {
                // Estimate the remote clock offset from the fastest of three round trips.
                var input = new DataInputStream(socket.getInputStream());
                var bestRtt = Long.MAX_VALUE;
                // Example: sent 1000, remote 5040, received 1030 gives a 30 ms round trip and
                // offset 4010; a later sample replaces it only with a strictly shorter trip.
                for (var i = 0; i < 3; i++) {
                    var sent = SystemClock.uptimeMillis();
                    socket.getOutputStream().write(i);
                    socket.getOutputStream().flush();
                    var remote = input.readLong();
                    var received = SystemClock.uptimeMillis();
                    var roundTrip = received - sent;
                    if (roundTrip >= bestRtt) continue;
                    bestRtt = roundTrip;
                    this.timeOffset = remote - received;
                }
                if (bestRtt > 200) {
                    this.timeOffset = null;
                }
            }
            var reader = shell.reader;
            var line = new ByteArrayOutputStream();
            // Reads the shell's first line byte by byte; more than 16384 bytes or end of stream
            // fails, and a trailing carriage return is trimmed before comparing.
            while (true) {
                if (line.size() >= 16384) throw new IllegalStateException("VCS_CONTROL_TOO_LARGE");
                int read = reader.read();
                if (read < 0) throw new IllegalStateException("VCS_CONTROL_CLOSED");
                if (read == '\n') break;
                line.write(read);
            }
            var ready = line.toString("UTF-8");
            if (!Objects.equals(Strings.trimEnd(ready, '\r'), "VCR_READY"))
                throw new IllegalStateException("DIRECT_CONTROL_START_FAILED");
            if (this.closed.get()) throw new IllegalStateException("CANCELLED");
            InputStream input = socket.getInputStream();
            // Audio input gets a 16 KiB buffer.
            if (this.audio) input = new BufferedInputStream(input, 16384);
            var control = new ControlSession(input, socket.getOutputStream());
            // The header goes out before the session is published, and a final closed check keeps
            // a cancelled connect from publishing.
            control.writeHeader(monitorIndex);
            if (this.closed.get()) throw new IllegalStateException("CANCELLED");
            this.control = control;
            Log.i(TAG, (this.audio ? "audio" : "control") + "_transport=tls_direct timed_touch=" + (
                    this.timeOffset != null));
            return this;
        } catch (Exception exception) {
            // Failure is swallowed and null returned only when no peer had connected and the error
            // is a timeout, a bind failure, or a socket error or CANCELLED while cancelled is set;
            // everything else is rethrown unchanged.
            var cancellation = relay == null || !relay.connected;
            var expected = this.cancelled.get()
                    && (exception instanceof SocketException
                    || Objects.equals(exception.getMessage(), "CANCELLED"));
            var recoverable = cancellation && (exception instanceof SocketTimeoutException
                    || exception instanceof BindException || expected);
            // Runs for every failure, so pending jar and shell go to cleanup either way.
            this.close();
            if (!recoverable) throw sneakyThrow(exception);
            return null;
        } finally {
            if (secret != null) Arrays.fill(secret, (byte) 0);
            this.handler.removeCallbacks(this.cleanupTask);
        }
    }

    @Override
    public final void write(byte[] data) throws IOException {
        var control = this.requireControl();
        // Holding the session's monitor keeps concurrent calls to this method from interleaving
        // their frames.
        synchronized (control) {
            control.writeFrame(2, data);
        }
    }

    /**
     * Rethrows checked exceptions without declaring them; the return type lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
