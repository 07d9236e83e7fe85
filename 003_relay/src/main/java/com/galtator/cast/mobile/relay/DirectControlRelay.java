/*
 * Bridges one control connection between a remote peer and a local TCP port. Configuration comes
 * from standard input, and the same stream acts as an owner channel whose end stops the relay. The
 * main thread opens a pinned-TLS connection to the peer, authenticates, and for one socket name
 * runs a three-round clock exchange. It then connects to the local port and starts two copy
 * threads, one for each direction. Every socket is registered through `own` so that `stop` can
 * close them all, and a watchdog exits the process if `VCR_READY` has not been reached within 15
 * seconds.
 */
package com.galtator.cast.mobile.relay;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public final class DirectControlRelay {
    /**
     * `ready` is released only after `VCR_READY` is printed, which satisfies the start watchdog.
     * `stopped` is released once by `stop`, and that lets `run` return.
     */
    private final CountDownLatch stopped = new CountDownLatch(1), ready = new CountDownLatch(1);
    private final java.util.List<Closeable> resources = new java.util.ArrayList<>();
    /**
     * Guarded by this object's monitor together with `resources`, and set to true at most once.
     */
    private boolean closed;

    /**
     * Registers a resource so that `stop` will close it. If `stop` has already run, the resource
     * is closed at once and `CANCELLED` is thrown, so a socket opened during shutdown is not left
     * open.
     */
    private <T extends Closeable> T own(T resource) throws IOException {
        synchronized (this) {
            if (closed) {
                resource.close();
                throw new IOException("CANCELLED");
            }
            resources.add(resource);
        }
        return resource;
    }

    private void stop() {
        java.util.List<Closeable> snapshot;
        synchronized (this) {
            // The first caller does the closing and every later call returns at once, so the copy
            // threads, the owner thread and `main` can all call it.
            if (closed) return;
            closed = true;
            snapshot = new java.util.ArrayList<>(resources);
            resources.clear();
        }
        // Closes in reverse order of registration: the local media socket first, then the TLS
        // socket, then the raw peer socket.
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            try {
                snapshot.get(i).close();
            } catch (IOException ignored) {
            }
        }
        stopped.countDown();
    }

    private static void worker(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void run() throws Exception {
        worker("control-start-deadline", () -> {
            try {
                // If `ready` is not released within 15 seconds, the process exits with status 2.
                // That bounds how long connect, handshake, authentication and the clock exchange
                // may take.
                if (!ready.await(15, TimeUnit.SECONDS)) System.exit(2);
            } catch (InterruptedException ignored) {
                System.exit(2);
            }
        });
        RelayProtocol.Config config = RelayProtocol.Config.read(System.in);
        // The control relay needs a local port to forward to and does not support the feedback
        // mode.
        if (config.videoPort == 0 || config.feedback) {
            throw new IOException("DIRECT_CONTROL_CONFIG");
        }
        worker("control-owner", () -> {
            try {
                // Reading any byte or reaching EOF on standard input stops the relay. The owner
                // can end the session by writing a byte or by closing the pipe.
                System.in.read();
            } catch (IOException ignored) {
            } finally {
                stop();
            }
        });
        Socket peer = own(new Socket());
        peer.setTcpNoDelay(true);
        peer.connect(new InetSocketAddress(config.host, config.port), 4000);
        // This 4-second read timeout covers the TLS handshake, authentication and the clock
        // exchange. It is cleared before the copying starts.
        peer.setSoTimeout(4000);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{RelayProtocol.pinnedTrust(config.certificatePin)}, new SecureRandom());
        SSLSocket socket = own((SSLSocket) tls.getSocketFactory()
                .createSocket(peer, config.host, config.port, true));
        java.util.List<String> protocols = new java.util.ArrayList<>(java.util.Arrays.asList(socket.getSupportedProtocols()));
        // Only TLS 1.3 and 1.2 are kept. If the platform supports neither, the enabled list is
        // empty and the handshake fails.
        protocols.retainAll(java.util.Arrays.asList("TLSv1.3", "TLSv1.2"));
        socket.setEnabledProtocols(protocols.toArray(new String[0]));
        socket.setUseClientMode(true);
        socket.startHandshake();
        try {
            RelayProtocol.clientAuthenticate(socket.getInputStream(), socket.getOutputStream(), config.secret);
        } finally {
            // The secret is zeroed in `finally`, so it is wiped even when authentication throws.
            java.util.Arrays.fill(config.secret, (byte) 0);
        }
        if ("vcs_control_time".equals(config.socketName)) {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            // The peer must send the bytes 0, 1 and 2 in order. After each one the relay replies
            // with an 8-byte monotonic time in milliseconds. For example, if the first byte read
            // is 1 instead of 0, the exchange aborts with `CONTROL_CLOCK_PROTOCOL`.
            for (int i = 0; i < 3; i++) {
                if (input.readUnsignedByte() != i) {
                    throw new IOException("CONTROL_CLOCK_PROTOCOL");
                }
                output.writeLong(System.nanoTime() / 1_000_000L);
                output.flush();
            }
        }
        Socket media = own(new Socket());
        media.setTcpNoDelay(true);
        media.connect(new InetSocketAddress("127.0.0.1", config.videoPort), 4000);
        // The idle control stream must not time out once forwarding begins.
        socket.setSoTimeout(0);
        worker("control-to-target", () -> {
            try {
                RelayProtocol.copy(socket.getInputStream(), media.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                // Whichever direction ends first tears down the whole session, which unblocks the
                // other copy thread.
                stop();
            }
        });
        worker("control-to-client", () -> {
            try {
                RelayProtocol.copy(media.getInputStream(), socket.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                stop();
            }
        });
        // The ready marker is printed before `ready` is released.
        System.out.println("VCR_READY");
        System.out.flush();
        ready.countDown();
        stopped.await();
    }

    public static void main(String[] args) {
        DirectControlRelay relay = new DirectControlRelay();
        try {
            relay.run();
        } catch (Exception ignored) {
            // Failure is reported as `VCR_FAILED` on stdout. The process still exits with status
            // 0, after `stop` has released every socket.
            System.out.println("VCR_FAILED");
            System.out.flush();
        } finally {
            relay.stop();
        }
        System.exit(0);
    }
}
