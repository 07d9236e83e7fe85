package unnamed;

import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import kotlin.Unit;

import org.conscrypt.Conscrypt;

public final class AdbConnection implements AutoCloseable {
    public final KeyState config;
    public final boolean useTls;
    public volatile Socket socket;
    public final AtomicBoolean closed;
    public final ConcurrentHashMap<Integer, AdbStream> streams;
    public final AtomicInteger nextStreamId;
    public final ConcurrentHashMap pendingStreams;
    public final Object writeLock;
    public int maxPayload;

    public AdbConnection(KeyState config, boolean useTls) {
        this.config = config;
        this.useTls = useTls;
        this.socket = new Socket();
        this.closed = new AtomicBoolean(false);
        this.streams = new ConcurrentHashMap<>();
        this.nextStreamId = new AtomicInteger(1);
        this.pendingStreams = new ConcurrentHashMap();
        this.writeLock = new Object();
        this.maxPayload = 4096;
    }

    public final void connect(String host, int port, Job2 terminalRequested) {
        try {
            if (port < 1 || port >= 65536) {
                Logger3.requireFailed("Failed requirement.");
                return;
            }
            ConnectionTiming timing = new ConnectionTiming("adb");
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(host, port), 15000);
            timing.logStage("tcp_connected");
            socket.setSoTimeout(30000);
            sendMessage(AdbPacketCodec.CNXN, 0x01000000, 0x100000, "host::features=shell_v2,cmd\u0000".getBytes(Encodings.UTF_8));

            var tlsEstablished = false;
            var signatureSent = false;
            var keyOffered = false;

            while (!closed.get()) {
                final AdbMessage message = AdbPacketCodec.deserialize(socket.getInputStream());
                int command = message.command;
                if (command == AdbPacketCodec.STLS) {
                    if (!useTls || tlsEstablished) {
                        Logger3.report("TLS_PAIRING_REQUIRED");
                        return;
                    }
                    if (message.arg0 != 0x01000000 || message.payload.length != 0) {
                        Logger3.report("TLS_PROTOCOL");
                        return;
                    }
                    sendMessage(AdbPacketCodec.STLS, 0x01000000, 0, new byte[0]);
                    SSLContext sslContext;
                    if (config.wireless) {
                        sslContext = SSLContext.getInstance("TLSv1.3", Conscrypt.newProvider());
                        sslContext.init(new KeyManager[]{new TlsKeyManager(config)},
                                new TrustManager[]{new TrustAllManager()}, new SecureRandom());
                    } else {
                        sslContext = null;
                    }
                    if (sslContext == null) {
                        Logger3.report("TLS_IDENTITY_REQUIRED");
                        return;
                    }
                    var sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, true);
                    socket = sslSocket;
                    sslSocket.setEnabledProtocols(new String[]{"TLSv1.3"});
                    sslSocket.startHandshake();
                    tlsEstablished = true;
                } else if (command == AdbPacketCodec.CNXN) {
                    if (useTls && !tlsEstablished) {
                        Logger3.report("TLS_DOWNGRADE_REJECTED");
                        return;
                    }
                    maxPayload = RangeUtils.clamp(message.arg1, 4096, 0x100000);
                    Log.i("VmosCastTiming", "adb negotiated_payload=" + maxPayload);
                    socket.setSoTimeout(0);
                    new Thread(new SwitchRunnable(0, this), "cast-adb-read").start();
                    return;
                } else if (command == AdbPacketCodec.AUTH) {
                    if (useTls) {
                        Logger3.report("TLS_DOWNGRADE_REJECTED");
                        return;
                    }
                    if (message.arg0 != 1 || message.payload.length != 20) {
                        Logger3.requireFailed("ADB_AUTH_PROTOCOL");
                        return;
                    }
                    if (!signatureSent) {
                        sendMessage(AdbPacketCodec.AUTH, 2, 0, config.signDigest(message.payload));
                        timing.logStage("challenge_signed");
                        signatureSent = true;
                    } else if (!keyOffered) {
                        timing.logStage("public_key_offered");
                        terminalRequested.invoke();
                        sendMessage(AdbPacketCodec.AUTH, 3, 0, config.getPublicKeyBlob());
                        keyOffered = true;
                    } else {
                        Logger3.report("ADB_AUTH_REJECTED");
                        return;
                    }
                } else {
                    Logger3.report("ADB_UNSUPPORTED_HANDSHAKE");
                    return;
                }
            }
            throw new EOFException("ADB_CLOSED");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void sendMessage(int command, int arg0, int arg1, byte[] payload) {
        try {
            synchronized (writeLock) {
                if (closed.get()) {
                    throw new IllegalStateException("ADB_CLOSED");
                }
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(AdbPacketCodec.serialize(new AdbMessage(command, arg0, arg1, payload)));
                outputStream.flush();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final AdbStream openStream(String destination) {
        try {
            if (closed.get()) {
                Logger3.report("ADB_CLOSED");
                return null;
            }
            var localId = nextStreamId.getAndIncrement();
            AdbStream adbStream = new AdbStream(this, localId);
            streams.put(localId, adbStream);
            try {
                sendMessage(AdbPacketCodec.OPEN, localId, 0, destination.concat("\u0000").getBytes(Encodings.UTF_8));
                var opened = adbStream.ackQueue.poll(15L, TimeUnit.SECONDS);
                if (!Equality.areEqual(opened, Boolean.TRUE)) {
                    throw new IllegalStateException("ADB_STREAM_OPEN_FAILED");
                }
                return adbStream;
            } catch (Exception e) {
                adbStream.close();
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() {
        if (closed.compareAndSet(false, true)) {
            try {
                Results.constructor_impl(null);
            } catch (Throwable t2) {
                ErrorReporter.report(t2);
            }
            try {
                socket.close();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable t3) {
                ErrorReporter.report(t3);
            }
            for (AdbStream adbStream : CollectionUtils2.snapshot(streams.values())) {
                adbStream.sendClose(null);
            }
            streams.clear();
            Iterable iterable = pendingStreams.values();
            Iterator iterator = iterable.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw new ClassCastException();
            }
            pendingStreams.clear();
        }
    }

    public final void push(String remotePath, byte[] content) throws IOException {
        AdbStream openStream = openStream("sync:");
        try {
            var adbBuilder = new ByteArrayOutputStream(maxPayload);
            appendMessage(adbBuilder, this, openStream, "SEND", remotePath.concat(",33216").getBytes(Encodings.UTF_8));
            int min;
            for (int i = 0; i < content.length; i = min) {
                min = Math.min(32768 + i, content.length);
                appendMessage(adbBuilder, this, openStream, "DATA", ByteArrays2.copyOfRange(i, min, content));
            }
            var doneHeader = ByteArrays2.concat("DONE".getBytes(Encodings.UTF_8), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (System.currentTimeMillis() / 1000)).array());
            if (adbBuilder.size() + doneHeader.length > maxPayload) {
                flushBuffer(adbBuilder, openStream);
            }
            adbBuilder.write(doneHeader);
            flushBuffer(adbBuilder, openStream);
            var buffer = new byte[8];
            new DataInputStream(openStream.reader).readFully(buffer);
            if (!new String(buffer, 0, 4, Encodings.UTF_8).equals("OKAY")) {
                throw new IllegalStateException("ADB_PUSH_FAILED");
            }
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                BufferReader.closeFinally(openStream, t);
            }
        }
        BufferReader.closeFinally(openStream, null);
    }

    public final String shell(String command) {
        try {
            AdbStream openStream = openStream("shell:".concat(command));
            String trim;
            try {
                var byteArrayOutputStream = new ByteArrayOutputStream();
                var chunk = new byte[4096];
                while (true) {
                    var read = openStream.reader.read(chunk);
                    if (read < 0)
                        break;
                    if (byteArrayOutputStream.size() + read > 65536) {
                        throw new IllegalArgumentException("SHELL_OUTPUT_LIMIT");
                    }
                    byteArrayOutputStream.write(chunk, 0, read);
                }
                String text = byteArrayOutputStream.toString("UTF-8");
                trim = StringHelpers.trim(text).toString();
            } catch (Throwable x) {
                try {
                    throw x;
                } finally {
                    BufferReader.closeFinally(openStream, x);
                }
            }
            BufferReader.closeFinally(openStream, null);
            return trim;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void configureKeepAlive() throws SocketException {
        socket.setKeepAlive(true);
        Object result;
        try {
            var option = ParcelFileDescriptor.fromSocket(socket);
            int logged;
            try {
                FileDescriptor fileDescriptor = option.getFileDescriptor();
                var ipprotoTCP = OsConstants.IPPROTO_TCP;
                // Linux option numbers: 4 = TCP_KEEPIDLE, 5 = TCP_KEEPINTVL, 6 = TCP_KEEPCNT
                Os.setsockoptInt(fileDescriptor, ipprotoTCP, 4, 15);
                Os.setsockoptInt(fileDescriptor, ipprotoTCP, 5, 5);
                Os.setsockoptInt(fileDescriptor, ipprotoTCP, 6, 3);
                logged = Log.i("VmosCastTiming", "preview tcp_keepalive configured idle=15 interval=5 probes=3");
            } catch (Throwable t2) {
                BridgeHelpers.closeSafely(option, t2);
                throw t2;
            }
            BridgeHelpers.closeSafely(option, null);
            result = Results.constructor_impl(logged);
        } catch (Throwable e) {
            result = ErrorReporter.createFailure(e);
        }
        if (Results.exceptionOrNull_impl(result) != null) {
            Log.w("VmosCastTiming", "preview TCP keepalive uses system defaults");
        }
    }

    public static final void flushBuffer(ByteArrayOutputStream buffer, AdbStream stream) {
        if (buffer.size() > 0) {
            var byteArray = buffer.toByteArray();
            stream.write(byteArray);
            buffer.reset();
        }
    }

    public static final void appendMessage(ByteArrayOutputStream buffer, AdbConnection connection, AdbStream stream, String code, byte[] payload) throws IOException {
        if (buffer.size() + 8 + payload.length > connection.maxPayload) {
            flushBuffer(buffer, stream);
        }
        var bytes = code.getBytes(Encodings.UTF_8);
        buffer.write(bytes);
        var array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(payload.length).array();
        buffer.write(array);
        buffer.write(payload);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
