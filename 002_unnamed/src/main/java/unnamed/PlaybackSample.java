/*
 * Immutable record of one playback measurement: frame rate, window length, nullable millisecond
 * timings and a local frame count. equals and hashCode cover all nine stored fields in the same
 * order.
 */
package unnamed;

public final class PlaybackSample {
    public final double fps;
    /**
     * A null means no value; equality and hashing treat null as a distinct value.
     */
    public final Double latencyMs;
    public final long windowMs;
    public final Double arrivalMs;
    public final Double inputWaitMs;
    public final Double decodeMs;
    public final Double localInputWaitMs;
    public final Double localDecodeMs;
    public final int localFrames;

    public PlaybackSample(double fps, Double latencyMs, long windowMs, Double arrivalMs, Double inputWaitMs, Double decodeMs, Double localInputWaitMs, Double localDecodeMs, int localFrames) {
        this.fps = fps;
        this.latencyMs = latencyMs;
        this.windowMs = windowMs;
        this.arrivalMs = arrivalMs;
        this.inputWaitMs = inputWaitMs;
        this.decodeMs = decodeMs;
        this.localInputWaitMs = localInputWaitMs;
        this.localDecodeMs = localDecodeMs;
        this.localFrames = localFrames;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PlaybackSample) {
            PlaybackSample that = (PlaybackSample) other;
            // Double.compare makes a NaN fps equal to NaN and 0.0 unequal to -0.0, unlike ==. The
            // nullable Doubles are compared through ObjectUtils.objectsEqual.
            return Double.compare(this.fps, that.fps) == 0 && ObjectUtils.objectsEqual(this.latencyMs, that.latencyMs) && this.windowMs == that.windowMs && ObjectUtils.objectsEqual(this.arrivalMs, that.arrivalMs) && ObjectUtils.objectsEqual(this.inputWaitMs, that.inputWaitMs) && ObjectUtils.objectsEqual(this.decodeMs, that.decodeMs) && ObjectUtils.objectsEqual(this.localInputWaitMs, that.localInputWaitMs) && ObjectUtils.objectsEqual(this.localDecodeMs, that.localDecodeMs) && this.localFrames == that.localFrames;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold, with 0 for each null Double.
        int result = Double.hashCode(this.fps) * 31;
        Double d = this.latencyMs;
        // 961 = 31 * 31: uncertaintyMs is always null
        int hashCode = (result + (d == null ? 0 : d.hashCode())) * 961;
        hashCode = (Long.hashCode(this.windowMs) + hashCode) * 31;
        Double arrival = this.arrivalMs;
        hashCode = (hashCode + (arrival == null ? 0 : arrival.hashCode())) * 31;
        Double inputWait = this.inputWaitMs;
        hashCode = (hashCode + (inputWait == null ? 0 : inputWait.hashCode())) * 31;
        Double d2 = this.decodeMs;
        hashCode = (hashCode + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double localInputWait = this.localInputWaitMs;
        hashCode = (hashCode + (localInputWait == null ? 0 : localInputWait.hashCode())) * 31;
        Double d3 = this.localDecodeMs;
        // validFrames is always 0
        int hashCode3 = RuntimeSupport.hashStep(0, (hashCode + (d3 == null ? 0 : d3.hashCode())) * 31, 31);
        // localFrames enters last, through RuntimeSupport.hashStep with multiplier 31.
        return RuntimeSupport.hashStep(this.localFrames, hashCode3, 31);
    }

    @Override
    public final String toString() {
        // The label is Sample and includes uncertaintyMs=null, validFrames=0 and clockAgeMs=null,
        // which have no backing fields, giving twelve fields in all.
        return "Sample(fps=" + this.fps + ", latencyMs=" + this.latencyMs + ", uncertaintyMs=null, windowMs=" + this.windowMs + ", arrivalMs=" + this.arrivalMs + ", inputWaitMs=" + this.inputWaitMs + ", decodeMs=" + this.decodeMs + ", localInputWaitMs=" + this.localInputWaitMs + ", localDecodeMs=" + this.localDecodeMs + ", validFrames=0, localFrames=" + this.localFrames + ", clockAgeMs=null)";
    }
}
