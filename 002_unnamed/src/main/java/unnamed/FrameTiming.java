package unnamed;

/** Times of one video frame in nanoseconds: arrival, queued to the decoder, decode start, render. */
public final class FrameTiming {
    public final Long arrivedAtNs;
    public Long queuedAtNs;
    public Long startedAtNs;
    public Long renderedAtNs;

    public FrameTiming(Long arrivedAtNs) {
        this.arrivedAtNs = arrivedAtNs;
    }
}
