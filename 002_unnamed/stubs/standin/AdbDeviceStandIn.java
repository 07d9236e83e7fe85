// Stand-in for the target Android device (not rebuilt): a plain ADB peer on loopback for the app's
// own ADB client. Pairing (TLS 1.3 + SPAKE2 through NativeSpake, peer info sealed with AES-GCM),
// CNXN with RSA AUTH or STLS, and the streams shell: (runs with /bin/sh on this machine; device-only
// commands such as `input` and `pm` are recorded in <root>/device-commands.log; getprop, settings, id,
// service and dumpsys answer from fixed values: shell uid, input service found, a 1080x2400 display;
// /system/bin tools are this machine's or <root>/bin's, where app_process runs a pushed jar with this JVM;
// device paths under /data/local/tmp and /sdcard point into <root>/files), sync: SEND (files kept under
// <root>/files/<device path>), tcp:<port> (to 127.0.0.1:<port>) and localabstract:<name> (to the Unix
// socket <root>/localabstract/<name>); a stream's next WRTE waits for the client's OKAY for the last.
package standin;

import com.galtator.cast.mobile.nativecast.NativeSpake;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import javax.security.auth.x500.X500Principal;

import org.conscrypt.Conscrypt;

@SuppressWarnings("deprecation")
public final class AdbDeviceStandIn implements Closeable {
    static final int CNXN = cmd("CNXN"), AUTH = cmd("AUTH"), STLS = cmd("STLS"), OPEN = cmd("OPEN"),
            OKAY = cmd("OKAY"), WRTE = cmd("WRTE"), CLSE = cmd("CLSE");
    static final String PRELUDE = "input() { echo \"input $*\" >> \"$DEVICE_ROOT/device-commands.log\"; }\n"
            + "pm() { echo \"pm $*\" >> \"$DEVICE_ROOT/device-commands.log\"; [ \"$1\" = install ] && echo Success; }\n"
            + "getprop() { case \"$1\" in ro.serialno) echo STANDIN0001;; ro.product.model) echo StandIn;;"
            + " ro.product.manufacturer) echo Loopback;; ro.build.version.release) echo 15;; ro.build.version.sdk) echo 35;; persist.adb.wifi.guid) echo adb-STANDIN0001;; esac; }\n"
            + "settings() { echo 5f3c0a1b2d4e6f70; }\n"
            + "id() { echo 2000; }\nservice() { echo \"Service $2: found\"; }\n"
            + "dumpsys() { case \"$1\" in package) echo '    android.permission.INJECT_EVENTS: granted=true';;"
            + " display) echo '  DisplayViewport{type=INTERNAL, valid=true, isActive=true, displayId=0, orientation=0,"
            + " logicalFrame=Rect(0, 0 - 1080, 2400), deviceWidth=1080, deviceHeight=2400}';; esac; }\n";

    public final File root;
    public final boolean tls;
    public final String guid = "adb-STANDIN0001";
    public boolean acceptNewKeys = true;
    public final Set<String> authorizedKeys = ConcurrentHashMap.newKeySet();
    final KeyPair deviceKey;
    final X509Certificate deviceCert;
    final ServerSocket server;
    ServerSocket pairingServer;
    String pairingCode;
    final List<Closeable> open = Collections.synchronizedList(new ArrayList<>());

    public AdbDeviceStandIn(File root, boolean tls) throws Exception {
        this.root = root;
        this.tls = tls;
        new File(root, "files").mkdirs();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        deviceKey = generator.generateKeyPair();
        deviceCert = selfSigned(deviceKey, "CN=standin");
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread(() -> { while (true) { Socket s = server.accept(); open.add(s); thread(() -> serve(s)); } });
    }

    public int port() { return server.getLocalPort(); }

    /** Opens the pairing port for one code; returns the port. */
    public int startPairing(String code) throws IOException {
        pairingCode = code;
        pairingServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread(() -> { while (true) { Socket s = pairingServer.accept(); open.add(s); thread(() -> pair(s)); } });
        return pairingServer.getLocalPort();
    }

    public List<String> deviceCommands() throws IOException {
        File log = new File(root, "device-commands.log");
        return log.exists() ? java.nio.file.Files.readAllLines(log.toPath()) : List.of();
    }

    public File file(String devicePath) { return new File(root, "files" + devicePath); }

    @Override
    public void close() throws IOException {
        server.close();
        if (pairingServer != null) pairingServer.close();
        synchronized (open) { for (Closeable c : open) try { c.close(); } catch (IOException ignored) { } }
    }

    // ---- pairing
    void pair(Socket raw) throws Exception {
        SSLSocket ssl = serverTls(raw);
        byte[] exported = Conscrypt.exportKeyingMaterial(ssl, "adb-label\u0000", null, 64);
        DataInputStream in = new DataInputStream(ssl.getInputStream());
        DataOutputStream out = new DataOutputStream(ssl.getOutputStream());
        byte[] code = pairingCode.getBytes(StandardCharsets.UTF_8);
        byte[] password = Arrays.copyOf(code, code.length + 64);
        System.arraycopy(exported, 0, password, code.length, 64);
        long handle = NativeSpake.INSTANCE.create(false);
        byte[] secret;
        try {
            byte[] clientMessage = readPairPacket(in, 0);
            writePairPacket(out, 0, NativeSpake.INSTANCE.message(handle, password));
            secret = NativeSpake.INSTANCE.secret(handle, clientMessage);
        } finally {
            NativeSpake.INSTANCE.destroy(handle);
        }
        byte[] key = aesKey(secret);
        byte[] sealed = readPairPacket(in, 1);
        try {
            byte[] info = gcm(Cipher.DECRYPT_MODE, key, sealed);
            int end = 1;
            while (end < info.length && info[end] != 0) end++;
            if (info[0] == 0) authorizedKeys.add(new String(info, 1, end - 1, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException wrongCode) {
            // Answers anyway: the client then fails to open the device's peer info.
        }
        byte[] mine = new byte[8192];
        mine[0] = 1;
        byte[] id = guid.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, mine, 1, id.length);
        writePairPacket(out, 1, gcm(Cipher.ENCRYPT_MODE, key, mine));
        in.read();
        ssl.close();
    }

    static byte[] readPairPacket(DataInputStream in, int type) throws IOException {
        if (in.readUnsignedByte() != 1 || in.readUnsignedByte() != type) throw new IOException("PAIR_PROTOCOL");
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        return payload;
    }

    static void writePairPacket(DataOutputStream out, int type, byte[] payload) throws IOException {
        out.writeByte(1); out.writeByte(type); out.writeInt(payload.length); out.write(payload); out.flush();
    }

    static byte[] aesKey(byte[] secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(new byte[32], "HmacSHA256"));
        mac.init(new SecretKeySpec(mac.doFinal(secret), "HmacSHA256"));
        mac.update("adb pairing_auth aes-128-gcm key".getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(mac.doFinal(new byte[]{1}), 16);
    }

    static byte[] gcm(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, new byte[12]));
        return cipher.doFinal(data);
    }

    // ---- connection
    final class Conn {
        volatile InputStream in;
        volatile OutputStream out;
        final Map<Integer, OutputStream> streams = new ConcurrentHashMap<>();
        final Map<Integer, java.util.concurrent.Semaphore> acks = new ConcurrentHashMap<>();
        final AtomicInteger nextId = new AtomicInteger(1);
        int maxPayload = 4096;
        Body started; // the stream's pump, started once its OKAY is sent

        synchronized void send(int command, int arg0, int arg1, byte[] payload) throws IOException {
            ByteBuffer b = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            int sum = 0;
            for (byte v : payload) sum += v & 255;
            b.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command).put(payload);
            out.write(b.array());
            out.flush();
        }

        int[] head = new int[3];

        byte[] read() throws IOException {
            DataInputStream d = new DataInputStream(in);
            byte[] h = new byte[24];
            d.readFully(h);
            ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            head[0] = b.getInt(); head[1] = b.getInt(); head[2] = b.getInt();
            byte[] payload = new byte[b.getInt()];
            d.readFully(payload);
            return payload;
        }
    }

    void serve(Socket socket) throws Exception {
        Conn c = new Conn();
        c.in = socket.getInputStream();
        c.out = socket.getOutputStream();
        c.read();
        if (c.head[0] != CNXN) return;
        c.maxPayload = Math.min(c.head[2], 0x100000);
        byte[] banner = "device::ro.product.name=standin;ro.product.model=StandIn;features=shell_v2,cmd".getBytes(StandardCharsets.UTF_8);
        if (tls) {
            c.send(STLS, 0x01000000, 0, new byte[0]);
            c.read();
            if (c.head[0] != STLS) return;
            SSLSocket ssl = serverTls(socket);
            RSAPublicKey peer = (RSAPublicKey) ssl.getSession().getPeerCertificates()[0].getPublicKey();
            if (authorizedKeys.stream().noneMatch(k -> peer.getModulus().equals(modulus(k)))) { ssl.close(); return; }
            c.in = ssl.getInputStream();
            c.out = ssl.getOutputStream();
        } else {
            byte[] token = new byte[20];
            new SecureRandom().nextBytes(token);
            c.send(AUTH, 1, 0, token);
            while (true) {
                byte[] p = c.read();
                if (c.head[0] != AUTH) return;
                if (c.head[1] == 2 && authorizedKeys.stream().anyMatch(k -> verifies(k, token, p))) break;
                if (c.head[1] == 3 && acceptNewKeys) {
                    authorizedKeys.add(new String(p, StandardCharsets.UTF_8).replace("\u0000", ""));
                    break;
                }
                new SecureRandom().nextBytes(token);
                c.send(AUTH, 1, 0, token);
            }
        }
        c.send(CNXN, 0x01000000, c.maxPayload, banner);
        while (true) {
            byte[] p = c.read();
            int command = c.head[0], local = c.head[1], remote = c.head[2];
            if (command == OPEN) {
                String dest = new String(p, StandardCharsets.UTF_8).replace("\u0000", "");
                int id = c.nextId.getAndIncrement();
                // A stream's output (WRTE, CLSE) waits in c.started until its open is answered.
                try {
                    open(c, id, local, dest);
                    c.send(OKAY, id, local, new byte[0]);
                    if (c.started != null) thread(c.started);
                    c.started = null;
                } catch (Exception e) {
                    c.send(CLSE, id, local, new byte[0]);
                }
            } else if (command == WRTE) {
                OutputStream target = c.streams.get(remote);
                if (target != null) {
                    try { target.write(p); target.flush(); } catch (IOException ignored) { }
                    c.send(OKAY, remote, local, new byte[0]);
                }
            } else if (command == OKAY) {
                java.util.concurrent.Semaphore ack = c.acks.get(remote);
                if (ack != null) ack.release();
            } else if (command == CLSE) {
                OutputStream target = c.streams.remove(remote);
                if (target != null) target.close();
            }
        }
    }

    void open(Conn c, int id, int peer, String dest) throws Exception {
        if (dest.startsWith("shell:")) {
            // Device paths: /system/bin tools are this machine's or <root>/bin's (app_process runs a pushed jar with this
            // JVM and the Kotlin runtime a device build carries; input is recorded), /data/local/tmp and /sdcard live
            // under <root>/files. A shell with no command reads its commands from the stream, one a line.
            String command = devicePaths(dest.substring(6)).replace("/system/bin/", "");
            if (command.isEmpty()) command = "while IFS= read -r line; do eval \"$(printf '%s\\n' \"$line\" | sed 's#/system/bin/##g')\"; done";
            ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", PRELUDE + command).redirectErrorStream(true).directory(root);
            builder.environment().put("DEVICE_ROOT", root.getAbsolutePath());
            builder.environment().put("PATH", deviceBin().getPath() + File.pathSeparator + System.getenv("PATH"));
            Process process = builder.start();
            c.streams.put(id, process.getOutputStream());
            pump(c, id, peer, process.getInputStream(), process::destroy);
        } else if (dest.equals("sync:")) {
            PipedInputStream pipe = new PipedInputStream(1 << 20);
            c.streams.put(id, new PipedOutputStream(pipe));
            thread(() -> sync(c, id, peer, new DataInputStream(pipe)));
        } else if (dest.startsWith("tcp:")) {
            Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(dest.substring(4)));
            open.add(s);
            c.streams.put(id, s.getOutputStream());
            pump(c, id, peer, s.getInputStream(), s::close);
        } else if (dest.startsWith("localabstract:")) {
            SocketChannel ch = SocketChannel.open(UnixDomainSocketAddress.of(new File(root, "localabstract/" + dest.substring(14)).toPath()));
            open.add(ch);
            c.streams.put(id, Channels.newOutputStream(ch));
            pump(c, id, peer, Channels.newInputStream(ch), ch::close);
        } else {
            throw new IOException("unknown service " + dest);
        }
    }

    /** Device paths in a shell command (/data/local/tmp, /sdcard) point at the files sync: SEND keeps. */
    String devicePaths(String command) {
        return command.replaceAll("(^|[\\s=])/(data/local/tmp|sdcard)(?=[/\\s]|$)", "$1" + java.util.regex.Matcher.quoteReplacement(new File(root, "files").getAbsolutePath()) + "/$2");
    }

    File deviceBin() throws IOException {
        File bin = new File(root, "bin");
        if (bin.mkdirs()) {
            String kotlin = new File(kotlin.Unit.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath();
            script(new File(bin, "app_process"), "echo \"app_process $*\" >> \"$DEVICE_ROOT/device-commands.log\"\nshift\nexec '"
                    + System.getProperty("java.home") + "/bin/java' -cp \"$CLASSPATH:" + kotlin + "\" \"$@\"\n");
            script(new File(bin, "input"), "echo \"input $*\" >> \"$DEVICE_ROOT/device-commands.log\"\n");
        }
        return bin;
    }

    static void script(File file, String body) throws IOException {
        java.nio.file.Files.writeString(file.toPath(), "#!/bin/sh\n" + body);
        file.setExecutable(true);
    }

    // Sends what the source gives, one WRTE at a time, each after the client's OKAY for the last.
    void pump(Conn c, int id, int peer, InputStream source, Closeable onEnd) {
        java.util.concurrent.Semaphore ack = new java.util.concurrent.Semaphore(0);
        c.acks.put(id, ack);
        c.started = () -> {
            byte[] chunk = new byte[c.maxPayload];
            try {
                int n;
                while ((n = source.read(chunk)) > 0) {
                    c.send(WRTE, id, peer, Arrays.copyOf(chunk, n));
                    if (!ack.tryAcquire(15, java.util.concurrent.TimeUnit.SECONDS)) break;
                }
            } finally {
                c.acks.remove(id);
                c.streams.remove(id);
                onEnd.close();
                c.send(CLSE, id, peer, new byte[0]);
            }
        };
    }

    void sync(Conn c, int id, int peer, DataInputStream in) throws IOException {
        while (true) {
            String request = new String(in.readNBytes(4), StandardCharsets.US_ASCII);
            byte[] arg = in.readNBytes(Integer.reverseBytes(in.readInt()));
            if (!request.equals("SEND")) return;
            String spec = new String(arg, StandardCharsets.UTF_8);
            File target = file(spec.substring(0, spec.lastIndexOf(',')));
            target.getParentFile().mkdirs();
            try (OutputStream file = new FileOutputStream(target)) {
                while (true) {
                    String kind = new String(in.readNBytes(4), StandardCharsets.US_ASCII);
                    int length = Integer.reverseBytes(in.readInt());
                    if (kind.equals("DONE")) break;
                    file.write(in.readNBytes(length));
                }
            }
            c.send(WRTE, id, peer, new byte[]{'O', 'K', 'A', 'Y', 0, 0, 0, 0});
        }
    }

    // ---- keys
    SSLSocket serverTls(Socket raw) throws Exception {
        SSLContext context = SSLContext.getInstance("TLSv1.3", Conscrypt.newProvider());
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null);
        store.setKeyEntry("device", deviceKey.getPrivate(), new char[0], new X509Certificate[]{deviceCert});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, new char[0]);
        X509TrustManager any = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
        context.init(keys.getKeyManagers(), new TrustManager[]{any}, new SecureRandom());
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(raw, null, raw.getPort(), true);
        ssl.setUseClientMode(false);
        ssl.setNeedClientAuth(true);
        ssl.startHandshake();
        return ssl;
    }

    static X509Certificate selfSigned(KeyPair pair, String name) throws Exception {
        org.bouncycastle.x509.X509V3CertificateGenerator generator = new org.bouncycastle.x509.X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        generator.setIssuerDN(new X500Principal(name));
        generator.setSubjectDN(new X500Principal(name));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3650L * 86400000L));
        generator.setPublicKey(pair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(pair.getPrivate());
    }

    /** Modulus of an ADB public key ("<base64 of the 524-byte key> name"). */
    static BigInteger modulus(String key) {
        byte[] raw = Base64.getDecoder().decode(key.split(" ")[0].trim());
        byte[] n = new byte[256];
        for (int i = 0; i < 256; i++) n[255 - i] = raw[8 + i];
        return new BigInteger(1, n);
    }

    static boolean verifies(String key, byte[] token, byte[] signature) {
        try {
            byte[] raw = Base64.getDecoder().decode(key.split(" ")[0].trim());
            int exponent = ByteBuffer.wrap(raw, 520, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus(key), BigInteger.valueOf(exponent)));
            Signature check = Signature.getInstance("NONEwithRSA");
            check.initVerify(publicKey);
            check.update(new byte[]{48, 33, 48, 9, 6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 20});
            check.update(token);
            return check.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    static int cmd(String name) {
        return ByteBuffer.wrap(name.getBytes(StandardCharsets.US_ASCII)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    interface Body { void run() throws Exception; }

    static void thread(Body body) {
        Thread t = new Thread(() -> { try { body.run(); } catch (Exception ignored) { } }, "adb-device-standin");
        t.setDaemon(true);
        t.start();
    }
}
