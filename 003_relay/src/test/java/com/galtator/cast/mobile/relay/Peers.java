package com.galtator.cast.mobile.relay;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/** Loopback peers of the relays: the phone's TLS server and the owner's stdin and stdout. */
final class Peers {
    static final byte[] SECRET = new byte[32];
    private static KeyStore keys;

    /** A self-signed key made once with the JDK's keytool. */
    static synchronized KeyStore keys() throws Exception {
        if (keys == null) {
            File store = File.createTempFile("relay", ".p12");
            store.delete();
            Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "relay", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=relay",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "relaypass", "-keypass", "relaypass").inheritIO().start();
            if (tool.waitFor() != 0) throw new IOException("keytool");
            keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) { keys.load(in, "relaypass".toCharArray()); }
            store.delete();
        }
        return keys;
    }

    static byte[] pin() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(keys().getCertificate("relay").getEncoded());
    }

    /** The app's side: a TLS server that accepts one relay and checks its authentication. */
    static final class Tls implements AutoCloseable {
        final SSLServerSocket server;

        Tls() throws Exception {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys(), "relaypass".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, new SecureRandom());
            server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
            server.setSoTimeout(10_000);
        }

        int port() { return server.getLocalPort(); }

        SSLSocket accept() throws Exception {
            SSLSocket socket = (SSLSocket) server.accept();
            socket.setSoTimeout(10_000);
            byte[] challenge = new byte[32], answer = new byte[32];
            new SecureRandom().nextBytes(challenge);
            socket.getOutputStream().write(challenge);
            new DataInputStream(socket.getInputStream()).readFully(answer);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            if (!MessageDigest.isEqual(mac.doFinal(challenge), answer)) throw new IOException("auth");
            socket.getOutputStream().write(1);
            return socket;
        }

        @Override public void close() throws IOException { server.close(); }
    }

    /** The config bytes as the app's DirectVideoConfig.writeTo writes them, in its argument order. */
    static byte[] config(String socketName, String auxiliaryName, String host, int port, int channels, byte[] pin,
            byte[] secret, int videoPort, boolean writeFlow, int fps, boolean hasFps, boolean feedback) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(feedback ? 0x56445235 : hasFps ? 0x56445234 : writeFlow ? 0x56445233 : videoPort == 0 ? 0x56445231 : 0x56445232);
        out.writeUTF(socketName);
        out.writeUTF(auxiliaryName);
        out.writeUTF(host);
        out.writeInt(port);
        out.writeInt(channels);
        out.write(pin);
        out.write(secret);
        if (videoPort != 0) out.writeInt(videoPort);
        if (writeFlow || feedback) out.writeBoolean(false);
        if (hasFps) out.writeInt(fps);
        return bytes.toByteArray();
    }

    /** Stands in for the owner's shell: stdin the test writes, stdout it reads. */
    static final class Shell {
        final PipedOutputStream stdin = new PipedOutputStream();
        final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        private final InputStream savedIn = System.in;
        private final PrintStream savedOut = System.out;
        volatile Throwable ended;
        final Thread thread;

        interface Main { void run() throws Exception; }

        /** Runs main in this process with System.in and System.out swapped. */
        Shell(byte[] input, Main main) throws IOException {
            PipedInputStream in = new PipedInputStream(stdin, 1 << 16);
            stdin.write(input);
            stdin.flush();
            System.setIn(in);
            System.setOut(new PrintStream(stdout, true));
            thread = new Thread(() -> {
                try {
                    main.run();
                    ended = new Error("returned");
                } catch (Throwable error) {
                    ended = error;
                }
            }, "relay-main");
            thread.start();
        }

        synchronized String out() { return stdout.toString(); }

        void await(String line) throws InterruptedException {
            for (long end = System.nanoTime() + 10_000_000_000L; !out().contains(line + "\n"); Thread.sleep(10)) {
                if (System.nanoTime() > end) throw new AssertionError("no " + line + " in: " + out() + " " + ended);
            }
        }

        Throwable join() throws InterruptedException {
            thread.join(15_000);
            System.setIn(savedIn);
            System.setOut(savedOut);
            return ended;
        }
    }

    static void send(OutputStream out, byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    private Peers() {}
}
