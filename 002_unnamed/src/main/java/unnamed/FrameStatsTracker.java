package unnamed;

import java.util.LinkedHashMap;

/** Frames on their way through the decoder by presentation time, and the current rendering window. */
public final class FrameStatsTracker {
    public final LinkedHashMap frames = new LinkedHashMap();
    public Long windowStart;
    public Long lastRender;
    public int frameCount;
    public int localFrames;
    public double waitSumMs;
    public double decodeSumMs;

    public final synchronized void reset() {
        frames.clear();
        windowStart = null;
        lastRender = null;
        frameCount = 0;
        localFrames = 0;
        waitSumMs = 0.0d;
        decodeSumMs = 0.0d;
    }
}
