/*
 * Routes asynchronous MediaCodec events to one of two decoder types chosen by kind: 0 selects a
 * VideoDecoder2 and any other value a VideoDecoder. Each handler first reads the decoder's closed
 * flag and does nothing once it is set. Input buffer indices are queued for the decoder to fill,
 * and output buffers are released to render or be dropped. Format changes are handled only for
 * VideoDecoder2, which turns them into crop geometry for its listener. Codec errors, and failures
 * caught in the output and format handlers, go to onOutputCallback for VideoDecoder2 and to
 * sink.fail for VideoDecoder.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import kotlin.Unit;

public final class VideoDecoderCallback extends MediaCodec.Callback {
    /**
     * Selects the branch in every handler, so target must be an instance of the class that branch
     * casts to, or the cast throws.
     */
    public final int kind;
    public final AutoCloseable target;

    public VideoDecoderCallback(AutoCloseable decoder, int kind) {
        super();
        this.target = decoder;
        this.kind = kind;
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        AutoCloseable decoder = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0:
                {
                    // A codec error on VideoDecoder2 only invokes onOutputCallback, the same
                    // signal the other VideoDecoder2 branches use on failure.
                    VideoDecoder2 decoder2 = (VideoDecoder2) decoder;
                    if (!decoder2.closed.get()) {
                        decoder2.onOutputCallback.invoke();
                    }
                    return;
                }
            default:
                {
                    VideoDecoder videoDecoder = (VideoDecoder) decoder;
                    // Logs a decoder_error event with the session id, the exception's simple class
                    // name, a fixed DECODER_FAILED code and its stack locations, then fails the
                    // sink.
                    if (!videoDecoder.closed.get()) {
                        Analytics analytics = Analytics.INSTANCE;
                        KeyValue[] keyValueArr = new KeyValue[4];
                        String str = videoDecoder.sessionId;
                        keyValueArr[0] = new KeyValue("session", str);
                        keyValueArr[1] = new KeyValue("kind", e.getClass().getSimpleName());
                        keyValueArr[2] = new KeyValue("code", "DECODER_FAILED");
                        keyValueArr[3] = new KeyValue("locations", ErrorUtils.stackLocations(e));
                        Analytics.track("decoder_error", "video", MapUtils.mapOf(keyValueArr));
                        videoDecoder.sink.fail();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        AutoCloseable decoder = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0:
                {
                    VideoDecoder2 decoder2 = (VideoDecoder2) decoder;
                    // If offer returns false the queue refused the index, and that is treated as a
                    // decoder failure, since the index is not kept anywhere else.
                    if (!decoder2.closed.get() && !decoder2.inputBufferIndices.offer(Integer.valueOf(index))) {
                        decoder2.onOutputCallback.invoke();
                    }
                    return;
                }
            default:
                {
                    VideoDecoder videoDecoder = (VideoDecoder) decoder;
                    // The same rule for VideoDecoder: a refused index fails the sink.
                    if (!videoDecoder.closed.get() && !videoDecoder.freeInputIndices.offer(Integer.valueOf(index))) {
                        videoDecoder.sink.fail();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        int kind = this.kind;
        boolean render = false;
        switch (kind) {
            case 0:
                {
                    VideoDecoder2 decoder2 = (VideoDecoder2) this.target;
                    if (!decoder2.closed.get()) {
                        Object result;
                        try {
                            OutputState gate = decoder2.inputSource;
                            // Only buffers carrying data may render, so a buffer of size 0 always
                            // goes to the releaser with render false.
                            if (info.size > 0) {
                                render = true;
                            }
                            SwitchFunction2 releaser = (SwitchFunction2) gate.callback;
                            // A closed gate neither holds nor releases the index.
                            if (!gate.closed) {
                                // Holds back the newest non-empty buffer and releases the one held before it unrendered
                                if (render && !gate.enabled) {
                                    // Example with the gate disabled: data buffers 3 then 5
                                    // arrive, 3 becomes pendingId, then 5 replaces it and 3 is
                                    // released with FALSE, so only the newest stays held.
                                    Number pending = (Integer) gate.pendingId;
                                    gate.pendingId = index;
                                    if (pending != null) {
                                        releaser.invoke(pending.intValue(), Boolean.FALSE);
                                    }
                                } else {
                                    // When the gate is enabled, or the buffer is empty, the index
                                    // goes straight to the releaser with render as computed.
                                    releaser.invoke(index, render);
                                }
                            }
                            result = Results.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable e) {
                            result = LangUtils.createFailure(e);
                        }
                        // Rechecks closed so that no failure is reported for a decoder closed
                        // during the release.
                        if (Results.exceptionOrNull_impl(result) != null && !decoder2.closed.get()) {
                            decoder2.onOutputCallback.invoke();
                        }
                    }
                    return;
                }
            default:
                if (!((VideoDecoder) this.target).closed.get()) {
                    VideoDecoder videoDecoder = (VideoDecoder) this.target;
                    Object result;
                    try {
                        // Taken before the release, so the recorded render time is when the buffer
                        // was handed back, not when the call returned.
                        long nanoTime = System.nanoTime();
                        if (info.size > 0) {
                            ProbeFlags clock = videoDecoder.cadenceState;
                            long presentationTimeUs = info.presentationTimeUs;
                            boolean renderEnabled;
                            // For each non-empty buffer, the clock's base moves to its timestamp
                            // under the lock, but the frame renders only if the clock is active.
                            synchronized (clock) {
                                clock.base = presentationTimeUs;
                                renderEnabled = clock.active;
                            }
                            if (renderEnabled) {
                                render = true;
                            }
                        }
                        // Render true sends the buffer to the output surface and false drops it;
                        // either way the index goes back to the codec.
                        codec.releaseOutputBuffer(index, render);
                        if (render) {
                            FrameStatsTracker tracker = videoDecoder.frameTracker;
                            long presentationTimeUs = info.presentationTimeUs;
                            // Stamps the render time on the FrameTiming keyed by this presentation
                            // time, and a frame with no record there is left alone.
                            synchronized (tracker) {
                                if (nanoTime >= 0L) {
                                    FrameTiming record = (FrameTiming) tracker.frames.get(presentationTimeUs);
                                    if (record != null) {
                                        record.renderedAtNs = nanoTime;
                                    }
                                }
                            }
                            SampleHolder probe = videoDecoder.fpsWindow;
                            if (probe != null) {
                                // Converts nanoseconds to milliseconds, for example 5000000000 ns
                                // gives 5000 ms, before sampling the FPS window; a null sample
                                // reports nothing.
                                long nowMs = nanoTime / 1000000L;
                                RenderEvent sample;
                                synchronized (probe) {
                                    sample = ((FpsCounter) probe.counter).sample(nowMs);
                                }
                                if (sample != null) {
                                    videoDecoder.reportCadence("decoder_output", sample);
                                }
                            }
                        }
                        result = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable e) {
                        result = LangUtils.createFailure(e);
                    }
                    VideoDecoder failedDecoder = (VideoDecoder) this.target;
                    // Any failure in this path fails the sink, and unlike the VideoDecoder2 branch
                    // closed is not checked again here.
                    if (Results.exceptionOrNull_impl(result) != null) {
                        failedDecoder.sink.fail();
                    }
                }
                return;
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (!((VideoDecoder2) this.target).closed.get()) {
                    VideoDecoder2 decoder2 = (VideoDecoder2) this.target;
                    Object result;
                    try {
                        // Missing crop keys default to the full frame: left and top become 0, and
                        // right and bottom become the last pixel index. The bounds are inclusive,
                        // so each size is end minus start plus one.
                        int width = format.getInteger("width");
                        int height = format.getInteger("height");
                        int cropLeft = format.containsKey("crop-left") ? format.getInteger("crop-left") : 0;
                        int cropTop = format.containsKey("crop-top") ? format.getInteger("crop-top") : 0;
                        // Example: width 1920, height 1088, crop-right 1919, crop-bottom 1079 and
                        // no left or top keys give cropWidth 1919 - 0 + 1 = 1920 and cropHeight
                        // 1079 - 0 + 1 = 1080.
                        int cropWidth = (format.containsKey("crop-right") ? format.getInteger("crop-right") : width - 1)
                                - cropLeft + 1;
                        int cropHeight = (format.containsKey("crop-bottom") ? format.getInteger("crop-bottom") : height - 1)
                                - cropTop + 1;
                        VideoCrop geometry = new VideoCrop(width, height, cropLeft, cropTop, cropWidth, cropHeight);
                        VideoCrop configured = decoder2.geometry;
                        DecoderListener listener = decoder2.listener;
                        // Prefer the configured geometry when its crop size matches the decoder's
                        if (configured != null) {
                            int configuredWidth = configured.width;
                            if (configuredWidth == cropWidth) {
                                int configuredHeight = configured.height;
                                if (configuredHeight == cropHeight) {
                                    // On a match the listener gets the configured coded size and
                                    // offsets instead of the decoder's; a configured 1920x1080
                                    // crop matches the example above, and its coded size replaces
                                    // 1920x1088.
                                    geometry = new VideoCrop(configured.codedWidth, configured.codedHeight,
                                            configured.left, configured.top, configuredWidth, configuredHeight);
                                }
                            }
                        }
                        listener.onFormatChanged(geometry);
                        result = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable e) {
                        result = LangUtils.createFailure(e);
                    }
                    VideoDecoder2 failedDecoder = (VideoDecoder2) this.target;
                    // Any failure above, including a missing width or height key or a listener
                    // exception, invokes onOutputCallback.
                    if (Results.exceptionOrNull_impl(result) != null) {
                        failedDecoder.onOutputCallback.invoke();
                    }
                }
                return;
            // VideoDecoder ignores format changes.
            default:
                return;
        }
    }
}
