/*
 * Runs a loopback-only WebSocket server that fans byte frames out to every connected client and
 * feeds their binary messages into a shared gesture gate. A cached header, plus the last key frame
 * on channels other than the video one, is replayed to each new client before it is registered.
 * Video clients are held back from ordinary frames until the next live key frame. Each client's
 * outgoing queue is capped, and the connection is closed once the cap is exceeded. Callers wait on
 * a latch for startup; the latch is released by onStart, or by onError before the server has
 * started.
 */
package com.ixdelin.scrcpy.device.websocket;

import com.ixdelin.scrcpy.StringFog;
import com.ixdelin.scrcpy.util.Ln;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class BroadcastingWebSocketServer extends WebSocketServer {
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes. This is the per-client cap on queued output plus the next
     * frame, checked by queueOverBudget.
     */
    private static final int MAX_OUT_QUEUE_BYTES = 8 * 1024 * 1024;

    /**
     * Static, so every server instance in the process shares one gate. A gesture owned by a client
     * of one server therefore blocks control input from clients of any other server.
     */
    private static final ControlGestureGate CONTROL_GESTURES = new ControlGestureGate();

    public interface WriteCallback {
        void write(byte[] data);
    }

    private final String name;
    private final boolean videoChannel;
    /**
     * Concurrent sets let broadcast iterate clients without taking clientsLock, while clients
     * connect and disconnect on other threads.
     */
    private final Set<WebSocket> clients = ConcurrentHashMap.newKeySet();
    private final Set<WebSocket> waitingForKeyFrame = ConcurrentHashMap.newKeySet();
    /**
     * Makes registration, the emptiness check and the listener callbacks one step, so onAvailable
     * and onUnavailable fire once per empty-to-nonempty transition.
     */
    private final Object clientsLock = new Object();
    private volatile byte[] header;
    private volatile byte[] lastKeyFrame;
    private boolean sendCachedFrame = true;
    private WriteCallback writeCallback;
    private OnConnectionAvailabilityListener connectionAvailabilityListener;
    private OnClientConnectedListener clientConnectedListener;
    private volatile Runnable keyFrameRequester;
    private volatile boolean started;
    private volatile Exception startupFailure;
    private final CountDownLatch startedLatch = new CountDownLatch(1);

    public BroadcastingWebSocketServer(String name, int port) {
        // Loopback only: the device's relays and ADB forwards are the clients.
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.name = name;
        // True only when the name equals one fixed string. That channel never caches key frames;
        // new clients wait for the next live one instead.
        this.videoChannel = StringFog.decrypt("", "").equals(name);
        setReuseAddr(true);
        setTcpNoDelay(true);
    }

    public void setKeyFrameRequester(Runnable requester) {
        this.keyFrameRequester = requester;
    }

    public void setOnClientConnectedListener(OnClientConnectedListener listener) {
        this.clientConnectedListener = listener;
    }

    /**
     * Returns false on timeout, on interruption (the interrupt flag is restored), when onError
     * recorded a startup failure, or if onStart never ran.
     */
    public boolean awaitStarted(long timeoutMillis) {
        try {
            return startedLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)
                    && started && startupFailure == null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Checks in this order: interruption, timeout, recorded startup failure (attached as the
     * cause), then started still false. Each case throws an IOException with the channel name.
     */
    public void awaitStartedOrThrow(long timeoutMillis) throws IOException {
        boolean ready;
        try {
            ready = startedLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(StringFog.decrypt("", "")
                    + name + StringFog.decrypt("", ""), e);
        }
        if (!ready) {
            throw new IOException(StringFog.decrypt("", "")
                    + name
                    + StringFog.decrypt("", "")
                    + timeoutMillis
                    + StringFog.decrypt("", ""));
        }
        if (startupFailure != null) {
            throw new IOException(StringFog.decrypt("", "")
                    + name
                    + StringFog.decrypt("", ""), startupFailure);
        }
        if (!started) {
            throw new IOException(StringFog.decrypt("", "")
                    + name + StringFog.decrypt("", ""));
        }
    }

    public void setOnConnectionAvailabilityListener(OnConnectionAvailabilityListener listener) {
        this.connectionAvailabilityListener = listener;
    }

    public void setSslContext(SSLContext sslContext) {
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
        Ln.d(StringFog.decrypt("", "") + name + StringFog.decrypt("", ""));

    }

    public void setSendCachedFrame(boolean sendCachedFrame) {
        this.sendCachedFrame = sendCachedFrame;
    }

    /**
     * Written under clientsLock so a concurrent onOpen replays either the old header or the new
     * one, not a change made halfway through registration.
     */
    public void setHeader(byte[] header) {
        synchronized (clientsLock) {
            this.header = header;
        }
    }

    public void broadcast(byte[] frame, int length, boolean key) {
        broadcast(frame, length, key, false);
    }

    /**
     * droppable frames still reach clients that are waiting for a key frame; non-droppable non-key
     * frames are skipped for them.
     */
    public void broadcast(byte[] frame, int length, boolean key, boolean droppable) {
        if (sendCachedFrame && !videoChannel && key) {
            // Copied into a new array of exactly length bytes, so the cache does not share the
            // caller's buffer. It is updated even with no clients, so a later connection still
            // receives the latest key frame.
            lastKeyFrame = new byte[length];
            System.arraycopy(frame, 0, lastKeyFrame, 0, length);
        }
        if (clients.isEmpty()) {
            return;
        }
        // One wrap covers bytes 0 to length. Each send gets a duplicate, which has its own
        // position and limit over the same bytes.
        ByteBuffer data = ByteBuffer.wrap(frame, 0, length);
        for (WebSocket client : clients) {
            try {
                if (!client.isOpen()) continue;
                if (waitingForKeyFrame.contains(client)) {
                    if (!key && !droppable) continue;
                    // The first key frame ends the wait and is sent in the same pass.
                    if (key) waitingForKeyFrame.remove(client);
                }
                // outQueue is the library's per-connection list of pending buffers; other
                // WebSocket implementations skip this check.
                if (client instanceof WebSocketImpl
                        && queueOverBudget(((WebSocketImpl) client).outQueue, length)) {
                    // 1013 is the RFC 6455 "try again later" code. The frame is not sent.
                    client.closeConnection(1013,
                            StringFog.decrypt("", ""));
                    continue;
                }
                client.send(data.duplicate());
            } catch (RuntimeException ignored) {
                try {
                    client.closeConnection(1011,
                            StringFog.decrypt("", ""));
                } catch (RuntimeException ignoredAgain) {
                }
            }
        }
    }

    // True when the bytes already queued plus the new frame exceed the per-client budget.
    public static boolean queueOverBudget(Iterable<ByteBuffer> queued, int frameLength) {
        // Starts from the new frame's size and uses a long, so summing several large buffers
        // cannot overflow. Example: a 1 MiB frame over 7 MiB queued totals exactly 8 MiB, which is
        // allowed; one more queued byte returns true. The loop returns as soon as the cap is
        // passed.
        long current = frameLength;
        for (ByteBuffer message : queued) {
            current += message.remaining();
            if (current > MAX_OUT_QUEUE_BYTES) return true;
        }
        return current > MAX_OUT_QUEUE_BYTES;
    }

    public void broadcast(byte[] frame, int length) {
        // Sent as non-key and not droppable, so clients still waiting for a key frame do not
        // receive it.
        broadcast(frame, length, false);
    }

    public void setWriteCallback(WriteCallback writeCallback) {
        this.writeCallback = writeCallback;
    }

    public boolean registerClient(WebSocket conn) {
        synchronized (clientsLock) {
            // Returns true only for the connection that took the set from empty to one member.
            boolean wasEmpty = clients.isEmpty();
            clients.add(conn);
            return wasEmpty;
        }
    }

    private boolean unregisterClient(WebSocket conn) {
        synchronized (clientsLock) {
            // True only if conn was present and its removal left the set empty. Removing an
            // unknown connection returns false, so no extra onUnavailable fires.
            return clients.remove(conn) && clients.isEmpty();
        }
    }

    public boolean hasClients() {
        synchronized (clientsLock) {
            return !clients.isEmpty();
        }
    }

    public void reset() {
        // Clears both caches without clientsLock. Clients that connect afterwards get nothing
        // replayed until setHeader or a new key frame.
        header = null;
        lastKeyFrame = null;
    }

    @Override
    public void onStart() {
        // Set before the latch is released so that awaitStarted reads true.
        started = true;
        Ln.i(StringFog.decrypt("", "") + name + StringFog.decrypt("", ""));
        startedLatch.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // The header and cached key frame are sent, and video clients marked as waiting, before
        // registerClient. Broadcast only iterates registered clients, so no live frame can reach a
        // connection ahead of its header or skip the key-frame wait.
        synchronized (clientsLock) {
            if (sendCachedFrame) {
                byte[] h = header;
                if (h != null && h.length > 0) {
                    conn.send(ByteBuffer.wrap(h));
                    if (videoChannel) waitingForKeyFrame.add(conn);
                    Ln.d(StringFog.decrypt("", "") + name +
                        StringFog.decrypt("", "") + h.length + StringFog.decrypt("", ""));
                }
                byte[] last = lastKeyFrame;
                if (!videoChannel && last != null && last.length > 0) {
                    conn.send(ByteBuffer.wrap(last));
                    Ln.d(StringFog.decrypt("", "") + name +
                        StringFog.decrypt("", "") + last.length + StringFog.decrypt("", ""));
                }
            }
            boolean first = registerClient(conn);
            Ln.i(StringFog.decrypt("", "") + name +
                StringFog.decrypt("", "") + conn.getRemoteSocketAddress() + StringFog.decrypt("", "") + clients.size());
            if (first && connectionAvailabilityListener != null) {
                connectionAvailabilityListener.onAvailable(name);
            }
            OnClientConnectedListener listener = clientConnectedListener;
            if (listener != null) listener.onClientConnected(name, first);
        }
        // Runs outside the lock on every connection, not just the first, so each new viewer gets a
        // fresh key frame soon.
        Runnable requester = keyFrameRequester;
        if (requester != null) {
            Ln.i(StringFog.decrypt("", "") + name
                    + StringFog.decrypt("", ""));
            requester.run();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // Releases any gesture this connection owns, which sends cancels through the owner's
        // writer. It runs only on servers that accept control input.
        if (writeCallback != null) CONTROL_GESTURES.disconnect(conn);
        synchronized (clientsLock) {
            waitingForKeyFrame.remove(conn);
            boolean empty = unregisterClient(conn);
            Ln.i(StringFog.decrypt("", "") + name +
                StringFog.decrypt("", "") + conn.getRemoteSocketAddress() + StringFog.decrypt("", "") + reason + StringFog.decrypt("", "") + clients.size());
            if (empty && connectionAvailabilityListener != null) {
                connectionAvailabilityListener.onUnavailable(name);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Text messages are ignored
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        if (writeCallback != null) {
            // Copies the remaining bytes because the gate keeps clones of the packets it tracks.
            byte[] packet = new byte[message.remaining()];
            message.get(packet);
            CONTROL_GESTURES.write(conn, packet, writeCallback);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // A null connection before startup means the server itself failed to start. Recording it
        // and releasing the latch lets waiters fail at once instead of waiting out the timeout.
        // Later errors are only logged.
        if (conn == null && !started) {
            startupFailure = ex;
            startedLatch.countDown();
        }
        Ln.e(StringFog.decrypt("", "") + name + StringFog.decrypt("", ""), ex);
    }
}
