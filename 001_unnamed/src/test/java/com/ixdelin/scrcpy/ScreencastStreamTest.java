package com.ixdelin.scrcpy;

import static com.ixdelin.scrcpy.WsClient.freePort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdelin.scrcpy.control.SecureMessageBroadcaster;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocketPairShadow.class)
public class ScreencastStreamTest {
    private static final long FLAG_CONFIG = 1L << 63;
    private static final long FLAG_KEY_FRAME = 1L << 62;

    @Test
    public void videoClientGetsHeaderThenWaitsForKeyFrame() throws Exception {
        int videoPort = freePort();
        int controlPort = freePort();
        MultiWebSocketClientServer server = new MultiWebSocketClientServer(Options.parse(
                "", "video_port=" + videoPort, "audio_port=" + freePort(), "control_port=" + controlPort, "other=1"));
        server.start();
        try {
            Thread.sleep(300); // the encoder is past its first key frame
            WsClient video = new WsClient(videoPort);
            ByteBuffer header = video.next();
            assertEquals(0x68323634, header.getInt(0)); // codec meta, then the config packet
            assertTrue((header.getLong(12) & FLAG_CONFIG) != 0);
            ByteBuffer first = video.next();
            assertTrue((first.getLong(0) & FLAG_KEY_FRAME) != 0);
            ByteBuffer next = video.next();
            assertNotNull(next);
            assertEquals(next.remaining() - 12, next.getInt(8));
            assertTrue(next.getLong(0) > first.getLong(0) - FLAG_KEY_FRAME);

            // the control channel carries the secure-window state to its clients
            WsClient control = new WsClient(controlPort);
            SecureMessageBroadcaster.setSecure(true);
            ByteBuffer secure = control.next();
            assertEquals(SecureMessageBroadcaster.TYPE, secure.get(0));
            assertEquals(1, secure.get(1));

            // a reset starts a new capture: the next client waits for a fresh key frame again
            server.resetVideoCapture("test");
            Thread.sleep(200);
            WsClient again = new WsClient(videoPort);
            assertTrue((again.next().getLong(12) & FLAG_CONFIG) != 0);
            assertTrue((again.next().getLong(0) & FLAG_KEY_FRAME) != 0);
            video.close();
            control.close();
            again.close();
        } finally {
            server.stop();
        }
    }
}
