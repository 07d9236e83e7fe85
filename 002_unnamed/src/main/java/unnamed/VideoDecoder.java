/*
 * Decodes an H.264 stream onto a Surface with an asynchronous MediaCodec whose callbacks and
 * frame-rendered events run on a dedicated HandlerThread. queueFrame takes a free input index from
 * freeInputIndices, copies the packet into that codec buffer and queues it. Along the way it
 * records arrival and queue times in the FrameStatsTracker while cadence tracking is active, and
 * samples the received frame rate for non-key frames. close is idempotent and shares the object's
 * monitor with the queueing step, so the codec cannot be released mid-queue. setActive toggles
 * cadence tracking, and reportCadence turns an fps sample into an analytics event and a log line.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class VideoDecoder implements AutoCloseable {

    public final RenderedCallback settings;

    public final FileNode sink;

    public final FrameStatsTracker frameTracker;

    public final ReportingAction listener;

    public final String sessionId;

    public final SampleHolder fpsWindow;

    public final MediaCodec codec;

    public final HandlerThread callbackThread;

    /**
     * Input buffer indices freed by the codec, bounded at 64; queueFrame waits up to 5 s for one,
     * and close clears the queue.
     */
    public final ArrayBlockingQueue freeInputIndices;

    /**
     * Set once by close; queueFrame checks it before waiting and again under the monitor.
     */
    public final AtomicBoolean closed;

    /**
     * Cadence-tracking flags guarded by their own monitor in setActive; active starts true, and
     * base and mark start at Long.MIN_VALUE.
     */
    public final ProbeFlags cadenceState;

    public final VersionGate versionGate;

    public VideoDecoder(Surface surface, VideoSize videoSize, RenderedCallback renderedCallback, FileNode fileNode, FrameStatsTracker frameStatsTracker, ReportingAction reportingAction, int fpsLimit, FileUtils preferences, String sessionId) throws IOException {
        this.settings = renderedCallback;
        this.sink = fileNode;
        this.frameTracker = frameStatsTracker;
        this.listener = reportingAction;
        this.sessionId = sessionId;
        // Creating the codec sits outside the try, so a failure here throws IOException directly
        // instead of DECODER_FAILED.
        MediaCodec mediaCodecCreateDecoderByType = MediaCodec.createDecoderByType("video/avc");
        this.codec = mediaCodecCreateDecoderByType;
        // Codec callbacks run on this thread at priority -4, not on the thread that queues frames.
        HandlerThread handlerThread = new HandlerThread("cast-codec", -4);
        handlerThread.start();
        this.callbackThread = handlerThread;
        Handler handler = new Handler(handlerThread.getLooper());
        this.freeInputIndices = new ArrayBlockingQueue(64);
        this.closed = new AtomicBoolean(false);
        ProbeFlags probeFlags = new ProbeFlags();
        probeFlags.active = true;
        probeFlags.base = Long.MIN_VALUE;
        probeFlags.mark = Long.MIN_VALUE;
        probeFlags.fresh = true;
        this.cadenceState = probeFlags;
        this.versionGate = VersionGate.INSTANCE;
        this.fpsWindow = new SampleHolder(29);
        try {
            mediaCodecCreateDecoderByType.setCallback(new VideoDecoderCallback(this, 1), handler);
            mediaCodecCreateDecoderByType.setOnFrameRenderedListener(new FrameRenderListener(this, 1), handler);
            MediaFormat mediaFormatCreateVideoFormat = MediaFormat.createVideoFormat("video/avc", videoSize.width, videoSize.height);
            // 8388608 bytes is 8 MiB, the largest input buffer requested; a packet is still
            // refused in queueFrame if the codec allots less.
            mediaFormatCreateVideoFormat.setInteger("max-input-size", 8388608);
            // a failed capability query counts as "not supported"
            Object lowLatencyResult;
            try {
                lowLatencyResult = Results.constructor_impl(Boolean.valueOf(mediaCodecCreateDecoderByType.getCodecInfo().getCapabilitiesForType("video/avc").isFeatureSupported("low-latency")));
            } catch (Throwable th) {
                lowLatencyResult = Results.constructor_impl(new Result.Failure(th));
            }
            // Low latency is requested only when the codec reports the feature.
            boolean boolValue = (Boolean) (Results.isFailure_impl(lowLatencyResult) ? Boolean.FALSE : lowLatencyResult);
            if (boolValue) {
                mediaFormatCreateVideoFormat.setInteger("low-latency", 1);
            }
            // Priority 0 asks for realtime handling, and the operating rate is the caller's fps
            // limit.
            mediaFormatCreateVideoFormat.setInteger("priority", 0);
            mediaFormatCreateVideoFormat.setInteger("operating-rate", fpsLimit);
            Analytics.INSTANCE.track("decoder_configured", "video", MapUtils.mapOf(new KeyValue("session", this.sessionId), new KeyValue("codec", mediaCodecCreateDecoderByType.getName()), new KeyValue("enabled", String.valueOf(boolValue)), new KeyValue("fps_limit", String.valueOf(fpsLimit)), new KeyValue("width", String.valueOf(videoSize.width)), new KeyValue("height", String.valueOf(videoSize.height))));
            if (Build.VERSION.SDK_INT >= 31) {
                this.versionGate.getClass();
            }
            // Configure and start come after the callbacks are set, because an asynchronous
            // MediaCodec needs its callback registered before configure.
            mediaCodecCreateDecoderByType.configure(mediaFormatCreateVideoFormat, surface, (MediaCrypto) null, 0);
            mediaCodecCreateDecoderByType.start();
        } catch (Exception e) {
            // Any setup failure releases what was created, including the callback thread, before
            // rethrowing as DECODER_FAILED with the cause attached.
            close();
            throw new IllegalStateException("DECODER_FAILED", e);
        }
    }

    /**
     * Steps are ordered so that the slow wait happens outside the monitor: the closed check,
     * arrival timing, a wait of up to 5 s for an input index, then the locked copy and queue. On
     * timeout the packet is dropped with DECODER_INPUT_TIMEOUT.
     */
    public final void queueFrame(DecodePacket packet) throws InterruptedException {
        boolean open = !this.closed.get();
        if (!open) {
            ErrorLog.reject("Check failed.");
            return;
        }
        // Arrival times are tracked only for non-key frames while cadence tracking is active,
        // keyed by presentation timestamp.
        if (!packet.keyFrame && this.cadenceState.active) {
            FrameStatsTracker frameStatsTracker = this.frameTracker;
            long timestampUs = packet.timestampUs;
            Long arrivedAt = System.nanoTime();
            synchronized (frameStatsTracker) {
                frameStatsTracker.frames.put(timestampUs, new FrameTiming(arrivedAt));
                // keep only the newest 256 pending frames
                while (frameStatsTracker.frames.size() > 256) {
                    LinkedHashMap frames = frameStatsTracker.frames;
                    frames.remove(CollectionsKt.first(frames.keySet()));
                }
            }
        }
        Integer num = (Integer) this.freeInputIndices.poll(5L, TimeUnit.SECONDS);
        if (num == null) {
            ErrorLog.reject("DECODER_INPUT_TIMEOUT");
            return;
        }
        int iIntValue = num.intValue();
        // Held from the closed check to the queueing, so close() cannot release the codec between.
        synchronized (this) {
        if (!(!this.closed.get())) {
            ErrorLog.reject("Check failed.");
            return;
        }
        ByteBuffer inputBuffer = this.codec.getInputBuffer(iIntValue);
        if (inputBuffer == null) {
            ErrorLog.reject("DECODER_BUFFER");
            return;
        }
        // A packet larger than the buffer's capacity fails rather than being truncated.
        if (inputBuffer.capacity() < packet.data.length) {
            ErrorLog.fail("DECODER_PACKET_SIZE");
            return;
        }
        ((Buffer) inputBuffer).clear();
        inputBuffer.put(packet.data);
        if (!packet.keyFrame) {
            SampleHolder sampleHolder = this.fpsWindow;
            if (sampleHolder != null) {
                // The fps counter is fed time in milliseconds and returns either a sample or null;
                // only a non-null sample is reported, under the stage received.
                long j = System.nanoTime() / 1000000;
                RenderEvent fpsSample;
                synchronized (sampleHolder) {
                    fpsSample = ((FpsCounter) sampleHolder.counter).sample(j);
                }
                if (fpsSample != null) {
                    reportCadence("received", fpsSample);
                }
            }
            if (this.cadenceState.active) {
                FrameStatsTracker frameStatsTracker = this.frameTracker;
                long timestampUs = packet.timestampUs;
                long queuedAt = System.nanoTime();
                synchronized (frameStatsTracker) {
                    FrameTiming frameTiming = (FrameTiming) frameStatsTracker.frames.get(timestampUs);
                    if (frameTiming != null) {
                        // The queue time is recorded only if the arrival entry still exists, so a
                        // frame trimmed or reset in between is skipped.
                        frameTiming.queuedAtNs = queuedAt;
                    }
                }
            }
        }
        // Key frames are queued with BUFFER_FLAG_CODEC_CONFIG and every other packet with no
        // flags, each using its timestamp as presentation time.
        this.codec.queueInputBuffer(iIntValue, 0, packet.data.length, packet.timestampUs, packet.keyFrame ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0);
        }
    }

    @Override
    public final synchronized void close() {
        MediaCodec mediaCodec = this.codec;
        if (!this.closed.compareAndSet(false, true)) {
            return;
        }
        try {
            mediaCodec.stop();
            Results.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        try {
            mediaCodec.release();
            Results.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        this.freeInputIndices.clear();
        this.frameTracker.reset();
        this.callbackThread.quitSafely();
    }

    /**
     * Turning tracking on copies base into mark and sets fresh. Turning it off resets the frame
     * tracker, even if tracking was already off.
     */
    public final void setActive(boolean active) {
        ProbeFlags probeFlags = this.cadenceState;
        synchronized (probeFlags) {
            if (probeFlags.active != active) {
                probeFlags.active = active;
                if (active) {
                    probeFlags.mark = probeFlags.base;
                    probeFlags.fresh = true;
                }
            }
        }
        if (active) {
            return;
        }
        this.frameTracker.reset();
    }

    public final void reportCadence(String stage, RenderEvent event) {
        // fps is frames scaled to one second over the window: 45 frames in 1500 ms gives 30.0. The
        // analytics event and the log line use the same value, and the log rounds it to one
        // decimal.
        Analytics.INSTANCE.track("video_cadence", "video", MapUtils.mapOf(new KeyValue("session", this.sessionId), new KeyValue("stage", stage), new KeyValue("fps", String.valueOf((event.frames * 1000.0d) / event.windowMs)), new KeyValue("max_gap_ms", String.valueOf(event.maxGapMs)), new KeyValue("window_ms", String.valueOf(event.windowMs))));
        Log.i("DemoCastFps", String.format(Locale.US, "stage=%s fps=%.1f max_gap_ms=%d window_ms=%d", Arrays.copyOf(new Object[]{stage, Double.valueOf((event.frames * 1000.0d) / event.windowMs), Long.valueOf(event.maxGapMs), Long.valueOf(event.windowMs)}, 4)));
    }
}
