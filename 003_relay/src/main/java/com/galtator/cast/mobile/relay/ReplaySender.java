/*
 * Sends a paced, authenticated TLS stream of synthetic frames to a relay host and records its
 * timing. It reads a Config and then a ReplayProfile from standard input, connects over TCP, and
 * may hand the socket descriptor to a local peer. It then completes TLS and the protocol login,
 * reports REPLAY_READY and waits for a start byte. Frames are written at absolute deadlines while
 * a feedback thread checks cumulative acknowledgements. A watchdog closes the socket if the run
 * takes longer than 85 seconds.
 */
package com.galtator.cast.mobile.relay;

import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/** Shell launcher for an authenticated, absolute-time synthetic TLS feed. */
public final class ReplaySender {
    /**
     * Daemon threads do not keep the JVM alive, so a blocked watchdog or reader cannot stop the
     * process from exiting when main returns.
     */
    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        RelayProtocol.Config config = RelayProtocol.Config.read(System.in);
        ReplayProfile profile = ReplayProfile.read(System.in);
        String classPath = System.getProperty("java.class.path", "");
        // The run continues only if the class path is a matching jar and the native library next
        // to it loads; the .so, .trace and .peer paths are all built from that class path.
        if (!classPath.matches("/data/local/tmp/vmos-video-relay-[a-f0-9-]+\\.jar") || !SocketProbe.load(classPath + ".so"))
            throw new IOException("REPLAY_NATIVE");
        // sent is released only in the finally block, which stops the watchdog; allAcked is
        // released by the feedback thread once every wire byte is acknowledged.
        CountDownLatch sent = new CountDownLatch(1), allAcked = new CountDownLatch(1);
        FrameTimeline timeline = new FrameTimeline(new File(classPath + ".trace"));
        try (Socket socket = new Socket()) {
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(config.host, config.port), 4000);
            // The four-second timeout covers the handshake and login and is then set to zero,
            // because the feedback reader has to wait between acknowledgements.
            socket.setSoTimeout(4000);
            try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromSocket(socket)) {
                daemon("replay-deadline", () -> {
                    // Closing the plain socket unblocks any read or write in the TLS layer above
                    // it, which caps the whole run at 85 seconds.
                    try { if (!sent.await(85, TimeUnit.SECONDS)) socket.close(); } catch (Exception ignored) {}
                });
                // The native probe samples this raw descriptor of the TCP socket, not the TLS
                // wrapper.
                int rawFd = pfd.getFd();
                String[] peer = ProbeFdBridge.readPeer(new File(classPath + ".peer"));
                // If readPeer returns null, no local socket is made, and try-with-resources does
                // not close a null resource.
                try (LocalSocket probePeer = peer == null ? null : ProbeFdBridge.offer(pfd.getFileDescriptor(), peer)) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[]{RelayProtocol.pinnedTrust(config.certificatePin)}, new SecureRandom());
                    try (SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(socket, config.host, config.port, true)) {
                        // Only TLS 1.3 and 1.2 are kept from the protocols the platform supports.
                        tls.setEnabledProtocols(Arrays.stream(tls.getSupportedProtocols())
                                .filter(protocol -> protocol.equals("TLSv1.3") || protocol.equals("TLSv1.2")).toArray(String[]::new));
                        tls.setUseClientMode(true);
                        tls.startHandshake();
                        RelayProtocol.clientAuthenticate(tls.getInputStream(), tls.getOutputStream(), config.secret);
                        // The secret is wiped right after login so it does not stay in memory
                        // while frames are sent.
                        Arrays.fill(config.secret, (byte) 0);
                        tls.setSoTimeout(0);
                        System.out.println("REPLAY_READY");
                        System.out.flush();
                        // The owner must send exactly the byte 1; end of input (-1) or any other
                        // value aborts the run.
                        if (System.in.read() != 1) throw new IOException("REPLAY_START");
                        // Any further input or end of input from the owner closes the transport.
                        daemon("replay-owner", () -> {
                            try { System.in.read(); } catch (IOException ignored) {
                            } finally {
                                try { socket.close(); } catch (IOException ignored) {}
                            }
                        });
                        daemon("replay-feedback", () -> {
                            try {
                                DataInputStream acknowledgements = new DataInputStream(tls.getInputStream());
                                long last = 0;
                                // Each acknowledgement is a marker int followed by a cumulative
                                // byte count; any other marker ends the loop and counts as an
                                // error.
                                while (acknowledgements.readInt() == 0x56464131) {
                                    long acknowledged = acknowledgements.readLong();
                                    // The count may not go down or exceed the profile total, but a
                                    // repeated value is accepted.
                                    if (acknowledged < last || acknowledged > profile.wireBytes) throw new IOException("REPLAY_ACK");
                                    timeline.record(5, 0, System.nanoTime(), 0, acknowledged, null);
                                    // Reaching exactly wireBytes releases the main thread; on any
                                    // failure this thread just ends, and the main thread times
                                    // out.
                                    if (acknowledged == profile.wireBytes) { allAcked.countDown(); return; }
                                    last = acknowledged;
                                }
                                throw new IOException("REPLAY_ACK");
                            } catch (IOException ignored) {}
                        });
                        DataOutputStream out = new DataOutputStream(tls.getOutputStream());
                        // Deadlines are absolute, counted from a base 100 ms in the future that is
                        // sent first; a 33,333 µs offset puts that frame 133.333 ms after this
                        // line runs.
                        long base = System.nanoTime() + 100_000_000L;
                        out.writeLong(base);
                        out.writeInt(profile.sizes.length);
                        // One buffer sized to the largest frame is filled once from seed 37, so
                        // every run sends the same bytes and each frame is a prefix of them.
                        int largest = Arrays.stream(profile.sizes).max().getAsInt();
                        byte[] buffer = new byte[largest];
                        new Random(37).nextBytes(buffer);
                        for (int i = 0; i < profile.sizes.length; i++) {
                            SubscriberVideo.Packet packet = new SubscriberVideo.Packet(i + 1L, Arrays.copyOf(buffer, profile.sizes[i]));
                            long deadline = base + profile.micros[i] * 1_000L;
                            // parkNanos can return early, so the clock is checked again until the
                            // deadline has passed; a frame that is already late is sent at once.
                            while (true) {
                                long wait = deadline - System.nanoTime();
                                if (wait <= 0) break;
                                LockSupport.parkNanos(wait);
                            }
                            // Records the send time against the deadline, so lateness can be read
                            // from the trace.
                            timeline.record(31, i + 1L, System.nanoTime(), deadline, profile.sizes[i], null);
                            timeline.record(3, i + 1L, System.nanoTime(), profile.sizes[i], 0, null);
                            packet.write(tls.getOutputStream());
                            long written = System.nanoTime();
                            // Sample the socket's native state after the write returns.
                            long[] snapshot = SocketProbe.sample(rawFd);
                            // The snapshot is stored together with the time the write returned.
                            timeline.record(4, i + 1L, written, profile.sizes[i], 0, snapshot);
                            SocketProbe.progress(timeline, 4, i + 1L, written, snapshot);
                        }
                        // Every frame must be acknowledged within 4 seconds after the last write,
                        // before the end marker is sent.
                        if (!allAcked.await(4, TimeUnit.SECONDS)) throw new IOException("REPLAY_LAST_ACK");
                        // A base of Long.MIN_VALUE with a count of 0 marks the end of the stream.
                        out.writeLong(Long.MIN_VALUE);
                        out.writeInt(0);
                        out.flush();
                    }
                }
            }
        } finally {
            // The trace is closed, with up to 3 seconds to finish, on every exit path, including
            // failures.
            timeline.close();
            timeline.awaitClosed(3_000);
            sent.countDown();
        }
        // REPLAY_DONE is printed only on success, because any exception propagates past this line.
        System.out.println("REPLAY_DONE");
        System.out.flush();
    }
}
