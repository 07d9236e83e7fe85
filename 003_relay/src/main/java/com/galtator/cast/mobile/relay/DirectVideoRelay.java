/*
 * Streams video from local sources to a remote peer over a pinned and authenticated TLS
 * connection. `run` reads the configuration from standard input and connects to the peer. It then
 * either attaches to a local media port or accepts a fixed number of local socket channels: the
 * first carries video and the others are bridged to an auxiliary abstract socket. With a media
 * port and feedback or write-flow enabled, `sharedFeedback` queues packets in `SubscriberVideo`
 * and writes them from its own loop. Acknowledgements come from the peer, or are counted locally
 * from completed writes. All sockets are registered through `own`, and the first `stop` cause is
 * logged and ends the session. Optional diagnostics record per-packet timeline entries and kernel
 * socket samples.
 */
package com.galtator.cast.mobile.relay;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public final class DirectVideoRelay {
    private final CountDownLatch stopped = new CountDownLatch(1), started = new CountDownLatch(1);
    private final java.util.List<Closeable> resources = new java.util.ArrayList<>();
    private boolean closed;
    /**
     * Stays -1 unless a native probe is loaded and the peer socket's descriptor is attached in
     * `run`.
     */
    private int probeFd = -1;
    private LocalSocket kernelBridge;
    /**
     * Non-null only in diagnostics mode. The source, writer and feedback threads all check it
     * before recording.
     */
    private FrameTimeline timeline;

    /**
     * If `stop` has already run, the resource is closed at once and `CANCELLED` is thrown instead
     * of registering it.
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

    /**
     * Keeps the five known protocol messages as they are. Any other error becomes the source plus
     * the exception class. For example, an `EOFException` while reading acknowledgements gives
     * `ACK_READ_EOFException`.
     */
    private static String failureReason(String source, Exception error) {
        String reason = error.getMessage();
        if ("VIDEO_ACK_TIMEOUT".equals(reason) || "VIDEO_WRITE_TIMEOUT".equals(reason)
                || "VIDEO_KEYFRAME_TIMEOUT".equals(reason) || "INVALID_VIDEO_ACK".equals(reason)
                || "INVALID_VIDEO_SIZE".equals(reason)) {
            return reason;
        }
        return source + "_" + error.getClass().getSimpleName();
    }

    private void stop() {
        stop("SESSION_FINISHED");
    }

    private void stop(String cause) {
        java.util.List<Closeable> snapshot;
        synchronized (this) {
            // Only the first call proceeds, so the logged `stopped_by` is the earliest cause.
            // Later `catch`/`finally` calls with other causes are ignored.
            if (closed) return;
            closed = true;
            snapshot = new java.util.ArrayList<>(resources);
            resources.clear();
        }
        android.util.Log.i("VmosCastFlow", "stopped_by=" + cause);
        for (Closeable item : snapshot) {
            try {
                item.close();
            } catch (Exception ignored) {
            }
        }
        stopped.countDown();
    }

    private static void worker(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Copies one direction on its own thread. Both sockets are closed when it ends, so the paired
     * thread copying the other way also unblocks. Only a pair marked `releaseOwner` ends the whole
     * session.
     */
    private void forward(LocalSocket source, LocalSocket destination, boolean releaseOwner) {
        worker("relay-aux", () -> {
            try {
                RelayProtocol.copy(source.getInputStream(), destination.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
                try {
                    destination.close();
                } catch (IOException ignored) {
                }
                if (releaseOwner) stop("CONTROL_CHANNEL_ENDED");
            }
        });
    }

    /**
     * Opens a separate short-lived media connection with 1-second connect and read timeouts,
     * upgrades it and sends the subscriber preamble. The preamble is read into a throwaway buffer,
     * and this is what prompts the source for a fresh key frame.
     */
    private void requestKeyFrame(int mediaPort) throws Exception {
        Socket socket = own(new Socket());
        try {
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(1000);
            socket.connect(new InetSocketAddress("127.0.0.1", mediaPort), 1000);
            MediaWebSocket media = new MediaWebSocket(socket.getInputStream(), socket.getOutputStream());
            media.upgrade(mediaPort);
            SubscriberVideo.preamble(media, new java.io.ByteArrayOutputStream(76));
        } finally {
            synchronized (this) {
                // The socket is unregistered before being closed, so repeated key-frame requests
                // do not pile up in `resources`.
                resources.remove(socket);
            }
            socket.close();
        }
    }

    /**
     * Runs on the `relay-channels` thread until an exception escapes. Four helper threads feed and
     * watch the shared `SubscriberVideo` queue, while this method's loop drains it to the peer.
     */
    private void sharedFeedback(MediaWebSocket media, SSLSocket peer, boolean feedback,
            boolean diag, int mediaPort, int maxFps) throws Exception {
        // Owned, so `stop` closes the queue, which fails the threads blocked on it.
        SubscriberVideo video = own(new SubscriberVideo(maxFps));
        VideoTiming timing = diag ? new VideoTiming() : null;
        // Loops on key-frame requests. A failed request is only logged, while an exception from
        // the wait itself ends the thread.
        worker("relay-keyframe-request", () -> {
            while (true) {
                try {
                    video.awaitKeyFrameRequest();
                    try {
                        requestKeyFrame(mediaPort);
                        if (diag) android.util.Log.d("VmosCastFlow", "keyframe_requested=true");
                    } catch (Exception error) {
                        if (diag) android.util.Log.d("VmosCastFlow", "keyframe_request_failed="
                                + error.getClass().getSimpleName());
                    }
                } catch (IOException | InterruptedException failure) {
                    return;
                }
            }
        });
        worker("relay-video-deadline", () -> {
            try {
                video.awaitFailure();
            } catch (IOException | InterruptedException failure) {
                String reason = failureReason("VIDEO_DEADLINE", failure);
                // Without peer feedback the acknowledgements are generated locally from completed
                // writes. An ack timeout therefore means a stalled write and is reported that way.
                stop(!feedback && "VIDEO_ACK_TIMEOUT".equals(reason) ? "VIDEO_WRITE_TIMEOUT" : reason);
            }
        });
        // The preamble goes to the peer before any packet thread starts writing to it.
        SubscriberVideo.preamble(media, peer.getOutputStream());
        worker("relay-video-feedback", () -> {
            try {
                DataInputStream input = new DataInputStream(peer.getInputStream());
                while (true) {
                    int markerInt = input.readInt();
                        // Diagnostics marker: release the timeline and the probe bridge.
                        if (markerInt == 1447711537 && diag) {
                            if (timeline != null) timeline.close();
                            if (kernelBridge != null) kernelBridge.close();
                            continue;
                        }
                        // Acknowledgement marker, followed by the acknowledged byte count.
                        if (!feedback || markerInt != 1447444785) {
                            throw new IOException("INVALID_VIDEO_ACK");
                        }
                    // The acknowledged value is cumulative, and it is passed straight to the
                    // queue.
                    long acknowledged = input.readLong();
                    video.acknowledge(acknowledged);
                    if (timeline != null) timeline.record(5, 0, System.nanoTime(), 0, acknowledged, null);
                }
            } catch (IOException failure) {
                stop(failureReason(feedback ? "ACK_READ" : "PEER_READ", failure));
            } finally {
                // Runs after the `catch` as well, but `stop` ignores repeat calls, so the more
                // specific reason from the `catch` is the one logged.
                stop(feedback ? "ACK_CHANNEL_ENDED" : "PEER_CHANNEL_ENDED");
            }
        });
        worker("relay-video-source", () -> {
            try {
                long lastLog = System.nanoTime();
                while (true) {
                    SubscriberVideo.Packet packet = SubscriberVideo.Packet.read(media);
                    // The low 62 bits of `flags` carry the frame time, which `VideoTiming` treats
                    // as microseconds. The top 2 bits (`flags >>> 62`) are recorded separately.
                    if (timeline != null) timeline.record(1L,
                            packet.flags & 0x3fffffffffffffffL, System.nanoTime(), packet.data.length,
                            packet.flags >>> 62, null);
                    if (timing != null) timing.source(packet);
                    video.offer(packet);
                    // In diagnostics mode this logs queue statistics and timing about once per
                    // second. `timing` is non-null exactly when `diag` is true, and the snapshot
                    // resets the counters for the next interval.
                    if (diag && System.nanoTime() - lastLog >= 1_000_000_000L) {
                        android.util.Log.d("VmosCastFlow", "progress=" + (feedback ? "peer_ack " : "socket_write ")
                                + video.statistics() + timing.snapshot());
                        lastLog = System.nanoTime();
                    }
                }
            } catch (IOException failure) {
                stop(failureReason("VIDEO_SOURCE", failure));
            } finally {
                stop("VIDEO_SOURCE_ENDED");
            }
        });
        SubscriberVideo.Writer writer = new SubscriberVideo.Writer();
        long locallyAcknowledged = 0;
        while (true) {
            SubscriberVideo.Packet packet = video.take();
            if (timeline != null) timeline.record(3L,
                    packet.flags & 0x3fffffffffffffffL, System.nanoTime(), packet.data.length,
                    packet.flags >>> 62, null);
            long writeStart = diag ? System.nanoTime() : 0L;
            writer.write(packet, peer.getOutputStream());
            if (!feedback) {
                // Counts bytes written when there is no peer feedback. For example, packets of
                // 1000 and then 500 bytes acknowledge 1000 and then 1500. `addExact` throws on
                // overflow, which ends the session through the `relay-channels` handler.
                locallyAcknowledged = Math.addExact(locallyAcknowledged, packet.bytes());
                video.acknowledge(locallyAcknowledged);
            }
            if (timeline != null) {
                long postWriteNs = System.nanoTime();
                long frameUs = packet.flags & 0x3fffffffffffffffL;
                // The kernel sample is taken just after the write, so it reflects the socket state
                // that this packet left behind.
                long[] kernel = SocketProbe.sample(probeFd);
                timeline.record(4L, frameUs, postWriteNs,
                        packet.data.length, packet.flags >>> 62, kernel);
                SocketProbe.progress(timeline, 4L, frameUs, postWriteNs, kernel);
            }
            if (timing != null) timing.written(System.nanoTime() - writeStart);
        }
    }

    private void run() throws Exception {
        // Unlike the control relay, `started` is released only after the media attach or the local
        // channels are set up. The 15-second limit therefore covers that stage too, even though
        // `VDR_READY` is printed earlier.
        worker("relay-start-deadline", () -> {
            try {
                if (!started.await(15, TimeUnit.SECONDS)) System.exit(2);
            } catch (InterruptedException ignored) {
                System.exit(2);
            }
        });
        RelayProtocol.Config config = RelayProtocol.Config.read(System.in);
        LocalServerSocket server = null;
        // With no media port, video arrives from local clients, so a listening socket named by the
        // config is opened.
        if (config.videoPort == 0) {
            server = own(new LocalServerSocket(config.socketName));
        }
        Socket peer = own(new Socket());
        peer.setTcpNoDelay(true);
        peer.setKeepAlive(true);
        if (config.writeFlow) {
            // In write-flow mode the send buffer is capped at 64 KiB, so writes to a slow peer
            // block sooner.
            peer.setSendBufferSize(64 * 1024);
        }
        peer.connect(new InetSocketAddress(config.host, config.port), 4000);
        peer.setSoTimeout(4000);
        if (config.diagnostics) {
            try {
                String dexPath = System.getProperty("java.class.path", "");
                // Diagnostics turn on only when the class path is a single jar directly under that
                // directory with a matching `.so` beside it. Any failure while setting them up is
                // ignored and the relay runs without them.
                if (dexPath.matches("/data/local/tmp/[A-Za-z0-9_-]+\\.jar")
                        && new java.io.File(dexPath + ".so").isFile()) {
                    timeline = own(new FrameTimeline(new java.io.File(dexPath + ".trace")));
                    if (SocketProbe.load(dexPath + ".so")) {
                        // The peer socket's descriptor is attached so the native probe can sample
                        // it. `ProbeFdBridge` may hand it to the process named in the `.peer`
                        // file.
                        ParcelFileDescriptor attached = own(android.os.ParcelFileDescriptor.fromSocket(peer));
                        probeFd = attached.getFd();
                        String[] peerIdentity = ProbeFdBridge.readPeer(new java.io.File(dexPath + ".peer"));
                        if (peerIdentity != null) {
                            kernelBridge = own(ProbeFdBridge.offer(attached.getFileDescriptor(), peerIdentity));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{RelayProtocol.pinnedTrust(config.certificatePin)}, new SecureRandom());
        SSLSocket socket = own((SSLSocket) tls.getSocketFactory()
                .createSocket(peer, config.host, config.port, true));
        java.util.List<String> protocols = new java.util.ArrayList<>(java.util.Arrays.asList(socket.getSupportedProtocols()));
        protocols.retainAll(java.util.Arrays.asList("TLSv1.3", "TLSv1.2"));
        socket.setEnabledProtocols(protocols.toArray(new String[0]));
        socket.setUseClientMode(true);
        socket.startHandshake();
        RelayProtocol.clientAuthenticate(socket.getInputStream(), socket.getOutputStream(), config.secret);
        java.util.Arrays.fill(config.secret, (byte) 0);
        // Clears the 4-second timeout used for connect, handshake and authentication, so an idle
        // stream does not fail later.
        socket.setSoTimeout(0);
        worker("relay-owner", () -> {
            try {
                System.in.read();
            } catch (IOException ignored) {
            } finally {
                stop("OWNER_CHANNEL_ENDED");
            }
        });
        // In plain mode the peer is not expected to send anything. Any byte or EOF from it ends
        // the session.
        if (!config.feedback && !config.writeFlow) worker("relay-peer", () -> {
            try {
                socket.getInputStream().read();
            } catch (IOException ignored) {
            } finally {
                stop("VIDEO_PEER_ENDED");
            }
        });
        System.out.println("VDR_READY");
        System.out.flush();
        final LocalServerSocket listener = server;
        worker("relay-channels", () -> {
            try {
                // Attaches to the local media port through a WebSocket upgrade with a 4-second
                // timeout, which is then cleared. Plain mode copies media straight to the peer;
                // feedback or write-flow mode goes through `sharedFeedback`.
                if (config.videoPort != 0) {
                    Socket media = own(new Socket());
                    media.setTcpNoDelay(true);
                    media.connect(new InetSocketAddress("127.0.0.1", config.videoPort), 4000);
                    media.setSoTimeout(4000);
                    MediaWebSocket mediaSocket = new MediaWebSocket(media.getInputStream(), media.getOutputStream());
                    mediaSocket.upgrade(config.videoPort);
                    media.setSoTimeout(0);
                    started.countDown();
                    if (!config.feedback && !config.writeFlow) {
                        RelayProtocol.copy(mediaSocket, socket.getOutputStream());
                        stop("VIDEO_SOURCE_ENDED");
                    } else sharedFeedback(mediaSocket, socket, config.feedback, config.diagnostics,
                            config.videoPort, config.maxFps);
                    return;
                }
                // Accepts exactly `channels` local clients. For example, with 3 the first carries
                // video to the peer, and the second and third are each bridged to the auxiliary
                // socket. Only the ending of the third stops the session.
                for (int index = 0; index < config.channels; index++) {
                    LocalSocket client = own(listener.accept());
                    // Rejects any local client running under a different user ID than this
                    // process.
                    if (client.getPeerCredentials().getUid() != android.os.Process.myUid()) {
                        throw new SecurityException("DIRECT_VIDEO_LOCAL_PEER");
                    }
                    if (index == 0) {
                        worker("relay-video", () -> {
                            try {
                                RelayProtocol.copy(client.getInputStream(), socket.getOutputStream());
                            } catch (IOException failure) {
                                stop(failureReason("VIDEO_FORWARD", failure));
                            } finally {
                                stop("VIDEO_FORWARD_ENDED");
                            }
                        });
                    } else {
                        LocalSocket control = own(new LocalSocket());
                        control.connect(new LocalSocketAddress(config.auxiliaryName,
                                LocalSocketAddress.Namespace.ABSTRACT));
                        boolean releaseOwner = index == config.channels - 1;
                        forward(client, control, releaseOwner);
                        forward(control, client, releaseOwner);
                    }
                }
                // Closing the listener after the last accept means no further clients can connect.
                listener.close();
                started.countDown();
            } catch (Exception failure) {
                stop(failureReason("VIDEO_SENDER", failure));
            }
        });
        stopped.await();
    }

    /**
     * Collects per-interval latency figures for the diagnostic progress log. Its methods are
     * synchronized because the source and writer threads update it while `snapshot` reads it.
     */
    private static final class VideoTiming {
        private long sourceSum;
        private long sourceMax;
        private long sourceCount;
        private long writeSum;
        private long writeMax;
        private long writeCount;

        synchronized void source(SubscriberVideo.Packet packet) {
            if (packet.config()) {
                return;
            }
            // Age is the current `nanoTime` minus the packet's 62-bit microsecond timestamp scaled
            // to nanoseconds. Config packets are skipped, and so are ages that are negative or
            // above 60 seconds.
            long ageNs = System.nanoTime() - (packet.flags & 0x3fffffffffffffffL) * 1_000L;
            if (ageNs < 0 || ageNs > 60_000_000_000L) {
                return;
            }
            sourceCount++;
            sourceSum += ageNs;
            sourceMax = Math.max(sourceMax, ageNs);
        }

        synchronized void written(long writeNs) {
            writeCount++;
            writeSum += writeNs;
            writeMax = Math.max(writeMax, writeNs);
        }

        synchronized String snapshot() {
            String result = " source_samples=" + sourceCount
                    + " source_age_avg_ms=" + (sourceCount == 0 ? 0d : sourceSum / sourceCount / 1_000_000d)
                    + " source_age_max_ms=" + (sourceMax / 1_000_000d)
                    + " write_samples=" + writeCount
                    + " write_avg_ms=" + (writeCount == 0 ? 0d : writeSum / writeCount / 1_000_000d)
                    + " write_max_ms=" + (writeMax / 1_000_000d);
            // Every counter is reset, so each log line covers only the time since the previous
            // snapshot.
            sourceSum = sourceMax = sourceCount = 0;
            writeSum = writeMax = writeCount = 0;
            return result;
        }
    }

    public static void main(String[] args) {
        DirectVideoRelay relay = new DirectVideoRelay();
        try {
            relay.run();
        } catch (Exception ignored) {
            System.out.println("VDR_FAILED");
            System.out.flush();
        } finally {
            relay.stop();
            // Waits for the timeline to finish closing before `System.exit`, which would otherwise
            // end the daemon threads abruptly.
            if (relay.timeline != null) {
                try {
                    relay.timeline.awaitClosed(2_000);
                } catch (InterruptedException ignored) {
                }
            }
        }
        System.exit(0);
    }
}
