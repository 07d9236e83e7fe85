package com.ixdelin.scrcpy.standin;

import java.nio.ByteBuffer;

/*
 * Stands in for the device's display capture and hardware video encoder (a virtual display
 * mirrored through SurfaceControl into a MediaCodec encoder), which only exist on a device.
 * It paints a plain frame counter as the "display" and hands out encoded-packet-shaped data:
 * one codec config packet first (and again after reset()), then frames at the given rate,
 * a key frame every keyFrameInterval frames or when one is requested.
 */
public final class StandInScreenEncoder {
    public static final class Packet {
        public final long ptsUs;
        public final boolean config;
        public final boolean keyFrame;
        public final byte[] data;

        Packet(long ptsUs, boolean config, boolean keyFrame, byte[] data) {
            this.ptsUs = ptsUs;
            this.config = config;
            this.keyFrame = keyFrame;
            this.data = data;
        }
    }

    private final int width;
    private final int height;
    private final long frameIntervalMs;
    private final int keyFrameInterval;
    private long frame;
    private volatile boolean configPending = true;
    private volatile boolean keyFrameRequested = true;

    public StandInScreenEncoder(int width, int height, int fps, int keyFrameInterval) {
        this.width = width;
        this.height = height;
        this.frameIntervalMs = 1000L / fps;
        this.keyFrameInterval = keyFrameInterval;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void requestKeyFrame() {
        keyFrameRequested = true;
    }

    /** A new capture session: config packet and key frame again. */
    public void reset() {
        configPending = true;
        keyFrameRequested = true;
    }

    /** Blocks until the next packet is "encoded". */
    public Packet next() throws InterruptedException {
        if (configPending) {
            configPending = false;
            return new Packet(0, true, false, ByteBuffer.allocate(8).putInt(width).putInt(height).array());
        }
        Thread.sleep(frameIntervalMs);
        boolean key = keyFrameRequested || frame % keyFrameInterval == 0;
        keyFrameRequested = false;
        byte[] data = ByteBuffer.allocate(key ? 64 : 16).putLong(frame).array();
        return new Packet(frame++ * frameIntervalMs * 1000, false, key, data);
    }
}
