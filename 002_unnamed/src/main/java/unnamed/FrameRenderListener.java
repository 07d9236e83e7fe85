/*
 * Turns MediaCodec frame-rendered callbacks into decoder events, choosing one of two paths by the
 * kind given at construction. Kind 0 drives a VideoDecoder2: it fires one callback on every frame
 * and a second callback only on the first frame. Any other kind drives a VideoDecoder: rendered
 * frames past the cadence mark are matched against timings held in the decoder's frame tracker.
 * These are folded into windows of about one second that are logged and passed on as
 * PlaybackSample values. The first qualifying frame after the fresh flag is set also triggers the
 * decoder's settings callback.
 */
package unnamed;

import android.media.MediaCodec;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {
    /**
     * Selects the branch: 0 treats target as VideoDecoder2, and every other value treats it as
     * VideoDecoder, so a mismatched target throws ClassCastException on the first callback.
     */
    public final int kind;
    public final AutoCloseable target;

    public FrameRenderListener(AutoCloseable target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long renderTimeNs) {
        int kind = this.kind;
        AutoCloseable autoCloseable = this.target;
        switch (kind) {
            case 0:
                // getClass() throws NullPointerException for a null codec before the target is
                // touched.
                mediaCodec.getClass();
                VideoDecoder2 videoDecoder2 = (VideoDecoder2) autoCloseable;
                if (videoDecoder2.closed.get()) {
                    return;
                }
                videoDecoder2.onFormatCallback.invoke();
                // compareAndSet lets only one callback win, so onInputCallback runs at most once
                // even when frames arrive on several threads.
                if (videoDecoder2.stopped.compareAndSet(false, true)) {
                    videoDecoder2.onInputCallback.invoke();
                    return;
                }
                return;
            default:
                mediaCodec.getClass();
                VideoDecoder videoDecoder = (VideoDecoder) autoCloseable;
                if (videoDecoder.closed.get()) {
                    return;
                }
                ProbeFlags probeFlags = videoDecoder.cadenceState;
                boolean pastStart;
                // Frames are skipped while tracking is inactive or when their timestamp is at or
                // before the mark.
                synchronized (probeFlags) {
                    pastStart = probeFlags.active && presentationTimeUs > probeFlags.mark;
                }
                if (!pastStart) {
                    return;
                }
                FrameStatsTracker frameStatsTracker = videoDecoder.frameTracker;
                PlaybackSample sample;
                synchronized (frameStatsTracker) {
                    sample = null;
                    // Only timestamps the tracker recorded are counted, and removing the entry
                    // stops a repeated callback from counting the same frame twice.
                    if (frameStatsTracker.frames.containsKey(presentationTimeUs)) {
                        FrameTiming timing = (FrameTiming) Objects.requireNonNull(frameStatsTracker.frames.remove(Long.valueOf(presentationTimeUs)));
                        // Prefer the render time recorded with the frame, fall back to the callback's time
                        long renderedAt = timing.renderedAtNs != null ? timing.renderedAtNs : renderTimeNs;
                        // Negative or non-increasing render times are dropped, so frames reported
                        // out of order cannot shrink or reverse the window.
                        if (renderedAt >= 0L && (frameStatsTracker.lastRender == null || renderedAt > frameStatsTracker.lastRender.longValue())) {
                            if (frameStatsTracker.windowStart == null) {
                                frameStatsTracker.windowStart = Long.valueOf(renderedAt);
                            }
                            // frameCount counts intervals, not frames: frames at 0, 0.5 s and 1.0
                            // s give a count of 2.
                            if (frameStatsTracker.lastRender != null) {
                                frameStatsTracker.frameCount++;
                            }
                            frameStatsTracker.lastRender = Long.valueOf(renderedAt);
                            Long queuedAt = timing.queuedAtNs;
                            Long startedAt = timing.startedAtNs;
                            // Wait and decode times are only added when all three timestamps exist
                            // and are in order, so averages never include negative spans.
                            if (startedAt != null && startedAt >= queuedAt && renderedAt >= startedAt) {
                                double waitMs = (startedAt - queuedAt) / 1.0E6d;
                                double decodeMs = (renderedAt - startedAt) / 1.0E6d;
                                frameStatsTracker.localFrames++;
                                frameStatsTracker.waitSumMs += waitMs;
                                frameStatsTracker.decodeSumMs += decodeMs;
                            }
                            long elapsed = renderedAt - Objects.requireNonNull(frameStatsTracker.windowStart).longValue();
                            // Report once at least one second of frames has been collected
                            if (elapsed >= 1000000000L) {
                                // Continuing the example above: count 2 over an elapsed time of
                                // 1,000,000,000 ns gives fps = 2 × 1e9 / 1e9 = 2.0.
                                double fps = (frameStatsTracker.frameCount * 1.0E9d) / elapsed;
                                long elapsedMs = elapsed / 1000000L;
                                int waitFrames = frameStatsTracker.localFrames;
                                // Averages stay null rather than dividing by zero when no frame in
                                // the window had complete timings.
                                Double avgWait = waitFrames == 0 ? null : Double.valueOf(frameStatsTracker.waitSumMs / waitFrames);
                                int decodeFrames = frameStatsTracker.localFrames;
                                Double avgDecode = decodeFrames == 0 ? null : Double.valueOf(frameStatsTracker.decodeSumMs / decodeFrames);
                                int frames = frameStatsTracker.localFrames;
                                // The window restarts at this frame, and all sums are zeroed so
                                // the next sample covers only new frames.
                                frameStatsTracker.windowStart = Long.valueOf(renderedAt);
                                frameStatsTracker.frameCount = 0;
                                frameStatsTracker.localFrames = 0;
                                frameStatsTracker.waitSumMs = 0.0d;
                                frameStatsTracker.decodeSumMs = 0.0d;
                                sample = new PlaybackSample(fps, null, elapsedMs, null, null, null, avgWait, avgDecode, frames);
                            }
                        }
                    }
                }
                // Logging and the listener call run after the tracker lock is released.
                if (sample != null) {
                    Locale locale = Locale.US;
                    // The array has 11 entries, one for each specifier; only indexes 8 and 9 use
                    // %d, and the %s fields print null where no value is set.
                    Object[] objArr = new Object[11];
                    objArr[0] = sample.fps;
                    objArr[1] = sample.latencyMs;
                    objArr[2] = sample.arrivalMs;
                    objArr[3] = sample.inputWaitMs;
                    objArr[4] = sample.decodeMs;
                    objArr[5] = null;
                    objArr[6] = sample.localInputWaitMs;
                    objArr[7] = sample.localDecodeMs;
                    objArr[8] = 0;
                    objArr[9] = sample.localFrames;
                    objArr[10] = null;
                    Log.d("VmosCastLatency", String.format(locale, "fps=%.1f total_ms=%s arrival_ms=%s input_wait_ms=%s decode_ms=%s uncertainty_ms=%s local_wait_ms=%s local_decode_ms=%s valid_frames=%d local_frames=%d clock_age_ms=%s", Arrays.copyOf(objArr, 11)));
                    videoDecoder.listener.openConnection2(sample);
                }
                ProbeFlags probeFlags2 = videoDecoder.cadenceState;
                // The start condition is checked again, and fresh is cleared while the lock is
                // held, so only one callback logs the first frame and invokes settings. The nested
                // lock is on the same object and is reentrant.
                synchronized (probeFlags2) {
                    boolean stillPastStart;
                    synchronized (probeFlags2) {
                        stillPastStart = probeFlags2.active && presentationTimeUs > probeFlags2.mark;
                    }
                    if (!stillPastStart || !probeFlags2.fresh) {
                        return;
                    }
                    probeFlags2.fresh = false;
                }
                Log.d("VmosCastFps", "first_pts_us=" + presentationTimeUs + " render_ns=" + renderTimeNs);
                videoDecoder.settings.invoke();
                return;
        }
    }
}
