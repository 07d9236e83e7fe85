package unnamed;

/** Frames counted over one window of at least a second, with the longest gap between two of them. */
public final class RenderEvent {
    public final int frames;
    public final long windowMs;
    public final long maxGapMs;

    public RenderEvent(int frames, long windowMs, long maxGapMs) {
        this.frames = frames;
        this.windowMs = windowMs;
        this.maxGapMs = maxGapMs;
    }
}
