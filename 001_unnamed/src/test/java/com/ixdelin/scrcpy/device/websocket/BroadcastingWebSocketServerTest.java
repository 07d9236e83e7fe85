package com.ixdelin.scrcpy.device.websocket;

import static com.ixdelin.scrcpy.WsClient.freePort;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdelin.scrcpy.WsClient;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadcastingWebSocketServerTest {
    private static BroadcastingWebSocketServer started(String name, int port) throws Exception {
        BroadcastingWebSocketServer server = new BroadcastingWebSocketServer(name, port);
        server.start();
        server.awaitStartedOrThrow(5000);
        return server;
    }

    @Test
    public void slowClientIsCutAtItsQueueCap() throws Exception {
        int port = freePort();
        BroadcastingWebSocketServer server = started("audio", port);
        try (Socket slow = new Socket()) {
            slow.setReceiveBufferSize(4096);
            slow.connect(new InetSocketAddress("127.0.0.1", port));
            slow.getOutputStream().write(("GET / HTTP/1.1\r\nHost: 127.0.0.1\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            InputStream in = slow.getInputStream();
            while (in.read() != '\n' || in.available() > 0) { /* read the handshake answer, then stop reading */ }
            long deadline = System.currentTimeMillis() + 5000;
            while (!server.hasClients() && System.currentTimeMillis() < deadline) Thread.sleep(10);
            assertTrue(server.hasClients());
            byte[] frame = new byte[1 << 20];
            for (int i = 0; i < 64 && server.hasClients(); i++) {
                server.broadcast(frame, frame.length, true);
                Thread.sleep(20);
            }
            assertFalse(server.hasClients()); // closed with 1013 once more than 8 MiB wait for it
        } finally {
            server.stop(1000);
        }
    }

    private static byte[] touch(int action, long pointer) {
        return ByteBuffer.allocate(32).put((byte) 2).put((byte) action).putLong(pointer)
                .putInt(100).putInt(200).putShort((short) 1080).putShort((short) 1920).putShort((short) 0xffff)
                .putInt(0).putInt(1).array();
    }

    @Test
    public void oneControlClientOwnsTouchAndItsPointersAreCancelledWhenItLeaves() throws Exception {
        int port = freePort();
        BroadcastingWebSocketServer server = started("control", port);
        assertTrue(server.getAddress().getAddress().isLoopbackAddress()); // no other host reaches the input
        BlockingQueue<byte[]> injected = new LinkedBlockingQueue<>();
        server.setWriteCallback(injected::add);
        try {
            WsClient owner = new WsClient(port);
            WsClient other = new WsClient(port);
            owner.send(touch(0, 7));
            assertArrayEquals(touch(0, 7), injected.poll(5, TimeUnit.SECONDS));
            other.send(touch(0, 8));
            other.send(new byte[]{4, 1}); // not a touch, still refused while another client owns touch
            Thread.sleep(300);
            assertNull(injected.poll());
            owner.closeBlocking();
            byte[] cancel = injected.poll(5, TimeUnit.SECONDS);
            assertEquals(2, cancel[0]);
            assertEquals(1, cancel[1]); // up
            assertEquals(7, ByteBuffer.wrap(cancel, 2, 8).getLong());
            assertEquals(0, ByteBuffer.wrap(cancel, 22, 10).getShort()); // no pressure, no buttons
            other.send(touch(0, 8));
            assertArrayEquals(touch(0, 8), injected.poll(5, TimeUnit.SECONDS));
            other.send(touch(1, 8));
            assertArrayEquals(touch(1, 8), injected.poll(5, TimeUnit.SECONDS));
            other.close();
        } finally {
            server.stop(1000);
        }
    }
}
