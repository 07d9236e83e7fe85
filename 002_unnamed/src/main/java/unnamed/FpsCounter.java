package unnamed;

/** Counts frames by their arrival time in milliseconds and gives one RenderEvent per second of them. */
public final class FpsCounter {
    private long windowStart = -1L;
    private long last = -1L;
    private int frames;
    private long maxGap;

    public final RenderEvent sample(long nowMs) {
        if (windowStart < 0L) {
            windowStart = nowMs;
            last = nowMs;
            return null;
        }
        frames++;
        maxGap = Math.max(maxGap, nowMs - last);
        last = nowMs;
        long window = nowMs - windowStart;
        if (window < 1000L) {
            return null;
        }
        RenderEvent event = new RenderEvent(frames, window, maxGap);
        windowStart = nowMs;
        frames = 0;
        maxGap = 0L;
        return event;
    }
}
