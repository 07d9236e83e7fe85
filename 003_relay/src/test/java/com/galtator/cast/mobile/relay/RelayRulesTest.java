package com.galtator.cast.mobile.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/** The rules the relay jobs rest on: their config, the replay profile and SubscriberVideo's pacing. */
public class RelayRulesTest {
    private long now;
    private final SubscriberVideo.Clock clock = () -> now;

    private static final byte[] PIN = new byte[32], SECRET = new byte[32];
    static { PIN[0] = 1; SECRET[31] = 2; }

    private static RelayProtocol.Config read(byte[] config, InputStream[] rest) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(config);
        bytes.write(42);
        rest[0] = new ByteArrayInputStream(bytes.toByteArray());
        return RelayProtocol.Config.read(rest[0]);
    }

    @Test public void configReadFollowsEachTagAndStopsAtItsEnd() throws Exception {
        InputStream[] rest = new InputStream[1];
        // Argument order of the app's DirectVideoConfig: names, host, port, channels, pin, secret,
        // videoPort, writeFlow, fps, fps given, feedback. The tags follow from them: VDR1..VDR5.
        Object[][] cases = {
                {0, false, 30, false, false, 120},
                {5000, false, 30, false, false, 120},
                {5000, true, 30, false, false, 120},
                {5000, false, 60, true, false, 60},
                {5000, false, 90, true, true, 90}};
        for (Object[] c : cases) {
            RelayProtocol.Config config = read(Peers.config("vcs_shared", "vcs_shared_aux", "10.0.0.2", 4443, 3, PIN, SECRET,
                    (int) c[0], (boolean) c[1], (int) c[2], (boolean) c[3], (boolean) c[4]), rest);
            assertEquals("vcs_shared vcs_shared_aux 10.0.0.2 4443 3 1 2", config.socketName + " " + config.auxiliaryName
                    + " " + config.host + " " + config.port + " " + config.channels + " " + config.certificatePin[0]
                    + " " + config.secret[31]);
            assertEquals(c[0], config.videoPort);
            assertEquals(c[1], config.writeFlow);
            assertEquals(c[4], config.feedback);
            assertEquals(c[5], config.maxFps);
            assertFalse(config.diagnostics);
            assertEquals(42, rest[0].read());
        }
        assertThrows(IOException.class, () -> RelayProtocol.Config.read(new ByteArrayInputStream(new byte[]{'V', 'D', 'R', '6'})));
    }

    private static void profile(long[] micros, int[] sizes, String error) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(error.equals("REPLAY_VERSION") ? 0x56525030 : ReplayProfile.MAGIC);
        out.writeInt(sizes.length);
        for (int i = 0; i < sizes.length; i++) {
            out.writeLong(micros[i]);
            out.writeInt(sizes[i]);
        }
        assertEquals(error, assertThrows(IOException.class,
                () -> ReplayProfile.read(new ByteArrayInputStream(bytes.toByteArray()))).getMessage());
    }

    @Test public void replayProfileLimits() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(ReplayProfile.MAGIC);
        out.writeInt(2);
        out.writeLong(0);
        out.writeInt(100);
        out.writeLong(60_000_000);
        out.writeInt(1 << 20);
        assertEquals(112 + 12 + (1 << 20), ReplayProfile.read(new ByteArrayInputStream(bytes.toByteArray())).wireBytes);
        profile(new long[1], new int[]{1}, "REPLAY_VERSION");
        profile(new long[0], new int[0], "REPLAY_COUNT");
        profile(new long[4097], new int[4097], "REPLAY_COUNT");
        profile(new long[]{0}, new int[]{0}, "REPLAY_PROFILE");
        profile(new long[]{0}, new int[]{(1 << 20) + 1}, "REPLAY_PROFILE");
        profile(new long[]{5, 4}, new int[]{1, 1}, "REPLAY_PROFILE");
        profile(new long[]{60_000_001}, new int[]{1}, "REPLAY_PROFILE");
        int[] large = new int[128];
        java.util.Arrays.fill(large, 1 << 20);
        profile(new long[128], large, "REPLAY_BYTES");
    }

    private static SubscriberVideo.Packet packet(long flags, int type) {
        return new SubscriberVideo.Packet(flags, new byte[]{0, 0, 1, (byte) type, 9});
    }

    private static final SubscriberVideo.Packet CONFIG = packet(1L << 63, 0x67), KEY = packet(1L << 62, 0x65),
            DELTA = packet(0, 0x41);

    @Test public void keyFramesNeedAnIdrSliceAndArriveInTime() throws Exception {
        assertTrue(KEY.key());
        assertFalse(packet(1L << 62, 0x41).key());
        assertFalse(packet(3L << 62, 0x65).key());
        SubscriberVideo video = new SubscriberVideo(clock);
        video.offer(DELTA);
        now = 2_000_000_001L;
        assertEquals("VIDEO_KEYFRAME_TIMEOUT", assertThrows(IOException.class, video::take).getMessage());
    }

    /** Starts a stream: config and key frame taken and acknowledged 50 ms later at 60 fps. */
    private SubscriberVideo started() throws Exception {
        SubscriberVideo video = new SubscriberVideo(60, clock);
        video.offer(CONFIG);
        video.offer(KEY);
        assertSame(CONFIG, video.take());
        assertSame(KEY, video.take());
        now += 50_000_000L;
        video.acknowledge(CONFIG.bytes() + KEY.bytes());
        return video;
    }

    @Test public void windowFollowsTheRoundTrip() throws Exception {
        SubscriberVideo video = started();
        // 50 ms plus four variations of 25 ms at 60 fps: 9 frames, plus 2.
        assertTrue(video.statistics(), video.statistics().contains("window_frames=11"));
        for (int i = 0; i < 11; i++) {
            video.offer(DELTA);
            video.take();
        }
        video.offer(DELTA);
        Thread taker = new Thread(() -> { try { video.take(); } catch (Exception ignored) {} });
        taker.start();
        taker.join(200);
        assertTrue(taker.isAlive());
        video.acknowledge(KEY.bytes() + CONFIG.bytes() + DELTA.bytes());
        taker.join(5_000);
        assertFalse(taker.isAlive());
        assertEquals("INVALID_VIDEO_ACK", assertThrows(IOException.class, () -> video.acknowledge(KEY.bytes() + CONFIG.bytes() + DELTA.bytes() + 1)).getMessage());
        now += 4_000_000_001L;
        assertEquals("VIDEO_ACK_TIMEOUT", assertThrows(IOException.class, video::awaitFailure).getMessage());
    }

    @Test public void staleVideoIsDroppedUntilTheNextKeyFrame() throws Exception {
        SubscriberVideo video = started();
        video.offer(DELTA);
        now += 81_000_000L;
        video.offer(DELTA);
        video.awaitKeyFrameRequest();
        assertTrue(video.statistics(), video.statistics().contains("dropped=2 recoveries=1"));
        video.offer(CONFIG);
        video.offer(KEY);
        assertSame(CONFIG, video.take());
        assertSame(KEY, video.take());
        video.acknowledge(2L * (CONFIG.bytes() + KEY.bytes()));
        for (int i = 0; i < 17; i++) video.offer(DELTA);
        assertTrue(video.statistics(), video.statistics().contains("dropped=19 recoveries=2"));
        now += 5_000_000_001L;
        assertEquals("VIDEO_KEYFRAME_TIMEOUT", assertThrows(IOException.class, video::awaitFailure).getMessage());
    }
}
