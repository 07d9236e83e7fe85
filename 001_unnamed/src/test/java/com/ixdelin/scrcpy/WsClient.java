package com.ixdelin.scrcpy;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/** Loopback websocket client for the tests: binary messages go to a queue. */
public class WsClient extends WebSocketClient {
    public final BlockingQueue<ByteBuffer> messages = new LinkedBlockingQueue<>();

    public WsClient(int port) throws Exception {
        super(new URI("ws://127.0.0.1:" + port));
        if (!connectBlocking(5, TimeUnit.SECONDS)) throw new IllegalStateException("no connection");
    }

    public ByteBuffer next() throws InterruptedException {
        return messages.poll(5, TimeUnit.SECONDS);
    }

    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Override public void onOpen(ServerHandshake handshake) {}
    @Override public void onMessage(String message) {}
    @Override public void onMessage(ByteBuffer bytes) { messages.add(bytes); }
    @Override public void onClose(int code, String reason, boolean remote) {}
    @Override public void onError(Exception ex) {}
}
