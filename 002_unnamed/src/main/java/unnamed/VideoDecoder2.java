/*
 * Decodes video by feeding encoded packets to an asynchronous MediaCodec that renders into a
 * caller-supplied Surface. The constructor creates the codec, starts a dedicated HandlerThread and
 * registers codec callbacks on its Handler before configuring and starting the codec. queueFrame
 * scans each packet for a sequence parameter set to update geometry, then waits for a free input
 * buffer index from inputBufferIndices and copies the packet in. close and the buffer write in
 * queueFrame lock on this instance, and closed lets teardown run at most once.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VideoDecoder2 implements AutoCloseable {
    public final HandlerPostTask onInputCallback;
    public final RunOnHandler onOutputCallback;
    public final SurfaceTask onFormatCallback;
    public final FormatListener listener;
    public final MediaCodec codec;
    public final HandlerThread codecThread;
    public final Handler handler;
    public final String mimeType;
    /**
     * Turns from false to true once, in close; queueFrame rejects work when it is set, both on
     * entry and again under the lock.
     */
    public final AtomicBoolean closed = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Holds at most 64 Integer input buffer indices; queueFrame polls from it and close clears it.
     */
    public final ArrayBlockingQueue inputBufferIndices = new ArrayBlockingQueue(64);
    /**
     * Latest crop geometry parsed from an SPS, volatile so readers on other threads see the newest
     * value; a packet with no SPS leaves the previous value in place.
     */
    public volatile VideoCrop geometry = null;

    public final OutputState inputSource;

    /**
     * An Exception thrown inside the try calls close before it is rethrown, so the codec and
     * thread do not stay alive, while a failure in createDecoderByType is thrown before any thread
     * exists.
     */
    public VideoDecoder2(Surface outputSurface, String mimeType, int maxWidth, int maxHeight,
                         FormatListener listener, HandlerPostTask onInputCallback,
                         RunOnHandler onOutputCallback, SurfaceTask onFormatCallback) throws IOException {
        this.mimeType = mimeType;
        this.listener = listener;
        this.onInputCallback = onInputCallback;
        this.onOutputCallback = onOutputCallback;
        this.onFormatCallback = onFormatCallback;

        MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
        Intrinsics.checkNotNullExpressionValue(codec, "createDecoderByType(...)");
        this.codec = codec;

        HandlerThread codecThread = new HandlerThread("apple-codec", -4);
        codecThread.start();
        this.codecThread = codecThread;
        Looper looper = codecThread.getLooper();
        this.handler = new Handler(looper);

        SwitchFunction2 task = new SwitchFunction2(1, this);
        OutputState state = new OutputState();
        state.callback = task;
        state.active = true;
        this.inputSource = state;

        try {
            // Asynchronous mode needs the callback set before configure, and passing handler makes
            // codec callbacks and frame-render notifications run on codecThread.
            codec.setCallback(new VideoDecoderCallback(this, 0), handler);
            codec.setOnFrameRenderedListener(new FrameRenderListener(this, 0), handler);

            MediaFormat format = MediaFormat.createVideoFormat(mimeType, maxWidth, maxHeight);
            Intrinsics.checkNotNullExpressionValue(format, "createVideoFormat(...)");
            format.setInteger("max-input-size", 8388608);
            format.setInteger("priority", 0);
            format.setInteger("operating-rate", 60);
            Object result;
            try {
                result = Results.constructor_impl(codec.getCodecInfo().getCapabilitiesForType(mimeType)
                        .isFeatureSupported("low-latency"));
            } catch (Throwable th) {
                result = Results.constructor_impl(new Result.Failure(th));
            }
            // A failed probe maps to FALSE, so low-latency=1 is added only when the probe returns
            // true.
            if (Boolean.TRUE.equals(Results.isFailure_impl(result) ? Boolean.FALSE : result)) {
                format.setInteger("low-latency", 1);
            }

            codec.configure(format, outputSurface, null, 0);
            codec.start();
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Parses geometry from the packet, then blocks up to two seconds for an input buffer; once
     * closed is set it goes to rejectState instead.
     */
    public final void queueFrame(ApplePacket packet) throws InterruptedException {
        if (!closed.get()) {
            byte[] data = packet.data;
            VideoCrop sps;

            if (mimeType.equals("video/avc")) {
                sps = SpsUtils.parseH264Sps(data);
            } else {
                sps = null;

                // Scan the Annex B stream for an H.265 SPS NAL unit (type 33) and read the picture geometry
                for (int i = 0; i < data.length; ) {
                    // Zero means no start code begins at i, so the scan moves one byte on; a
                    // nonzero value is the start code length, and the NAL unit follows it.
                    int codeLen = DeviceUtils.startCodeLength(i, data);
                    if (codeLen == 0) {
                        i++;
                        continue;
                    }
                    int nalStart = i + codeLen;
                    // The NAL unit runs from nalStart to the next start code or the end of data,
                    // and is at least one byte long.
                    int nalEnd = nalStart + 1;
                    while (nalEnd < data.length && DeviceUtils.startCodeLength(nalEnd, data) == 0) {
                        nalEnd++;
                    }

                    // The H.265 NAL type is bits 1 to 6 of the first header byte: a header byte of
                    // 0x42 gives 0x42 >>> 1 = 33, an SPS.
                    if (nalStart < data.length && (((data[nalStart] & 255) >>> 1) & 63) == 33) {
                        int nalLen = nalEnd - nalStart;
                        if (!(15 <= nalLen && nalLen < 65537)) {
                            Logger3.rejectArgument("INVALID_SPS");
                            return;
                        }
                        // Strip emulation prevention bytes after the two-byte NAL header
                        SpsBitReader reader = new SpsBitReader(1, SpsUtils.unescape(data, nalStart + 2, nalEnd));
                        reader.readBits(4);
                        int maxSubLayers = reader.readBits(3);
                        if (maxSubLayers > 6) {
                            Logger3.rejectArgument("INVALID_SPS");
                            return;
                        }
                        reader.readBits(1);
                        // General profile, tier and level
                        reader.skipBits(96);
                        boolean[] subLayerProfilePresent = new boolean[maxSubLayers];
                        boolean[] subLayerLevelPresent = new boolean[maxSubLayers];
                        for (int j = 0; j < maxSubLayers; j++) {
                            subLayerProfilePresent[j] = reader.readBits(1) != 0;
                            subLayerLevelPresent[j] = reader.readBits(1) != 0;
                        }
                        // The flags fill eight two-bit slots: with a count of 2, four flag bits
                        // are read and (8 - 2) * 2 = 12 bits are skipped; a count of 0 reads and
                        // skips nothing.
                        if (maxSubLayers > 0) {
                            reader.skipBits((8 - maxSubLayers) * 2);
                        }
                        for (int j = 0; j < maxSubLayers; j++) {
                            if (subLayerProfilePresent[j]) {
                                reader.skipBits(88);
                            }
                            if (subLayerLevelPresent[j]) {
                                reader.skipBits(8);
                            }
                        }
                        reader.readUnsignedExpGolomb();
                        int chromaFormat = reader.readUnsignedExpGolomb();
                        if (chromaFormat < 0 || chromaFormat >= 4) {
                            Logger3.rejectArgument("INVALID_SPS");
                            return;
                        }
                        int separateColourPlane = chromaFormat == 3 && reader.readBits(1) != 0 ? 1 : 0;
                        int width = reader.readUnsignedExpGolomb();
                        int height = reader.readUnsignedExpGolomb();
                        if (!(1 <= width && width < 16385 && 1 <= height && height < 16385)) {
                            Logger3.rejectArgument("INVALID_GEOMETRY");
                            return;
                        }
                        int cropLeft;
                        int cropRight;
                        int cropTop;
                        int cropBottom;
                        if (reader.readBits(1) != 0) {
                            cropLeft = reader.readUnsignedExpGolomb();
                            cropRight = reader.readUnsignedExpGolomb();
                            cropTop = reader.readUnsignedExpGolomb();
                            cropBottom = reader.readUnsignedExpGolomb();
                        } else {
                            cropLeft = 0;
                            cropRight = 0;
                            cropTop = 0;
                            cropBottom = 0;
                        }
                        // Format 1 crops in 2x2 units, format 2 in 2x1 units, other cases in 1x1
                        // units. Example: 1920x1088 at format 1 with cropBottom 4 gives visible
                        // height 1088 - 2 * 4 = 1080.
                        int subWidth = separateColourPlane == 0 && 1 <= chromaFormat && chromaFormat < 3 ? 2 : 1;
                        int subHeight = separateColourPlane == 0 && chromaFormat == 1 ? 2 : 1;
                        long codedWidth = width;
                        long visibleWidth = codedWidth - ((long) cropLeft + cropRight) * subWidth;
                        long codedHeight = height;
                        long visibleHeight = codedHeight - subHeight * ((long) cropTop + cropBottom);
                        if (!(1L <= visibleWidth && visibleWidth <= codedWidth && 1L <= visibleHeight && visibleHeight <= codedHeight)) {
                            Logger3.rejectArgument("INVALID_GEOMETRY");
                            return;
                        }
                        // Offsets are stored in luma samples, and the scan stops at the first SPS
                        // found.
                        sps = new VideoCrop(width, height, cropLeft * subWidth, cropTop * subHeight, (int) visibleWidth, (int) visibleHeight);
                        break;
                    }
                    i = nalEnd;
                }
            }

            VideoCrop newSps = sps;
            if (newSps != null) {
                geometry = newSps;
            }

            SystemClock.elapsedRealtime();
            // A null result after two seconds means no input buffer became free, reported as a
            // timeout.
            Integer idx = (Integer) inputBufferIndices.poll(2, TimeUnit.SECONDS);
            if (idx != null) {
                int inputIndex = idx.intValue();
                SystemClock.elapsedRealtime();
                // Shares the lock with close, so the codec cannot be stopped or released between
                // the closed check and queueInputBuffer.
                synchronized (this) {
                if (!closed.get()) {
                    ByteBuffer buf = codec.getInputBuffer(inputIndex);
                    if (buf != null) {
                        // A packet larger than the buffer is rejected, not split; clear resets the
                        // position so the copy starts at offset 0, as passed to queueInputBuffer
                        // with the packet pts and no flags.
                        if (buf.capacity() >= data.length) {
                            ((Buffer) buf).clear();
                            buf.put(data);
                            codec.queueInputBuffer(inputIndex, 0, data.length, packet.pts, 0);
                        } else {
                            Logger3.rejectArgument("APPLE_VIDEO_FORMAT");
                        }
                    } else {
                        Logger3.rejectState("APPLE_DECODER_FAILED");
                    }
                } else {
                    Logger3.rejectState("Check failed.");
                }
                }
            } else {
                Logger3.rejectState("APPLE_DECODER_TIMEOUT");
            }
        } else {
            Logger3.rejectState("Check failed.");
        }
    }

    /**
     * compareAndSet lets only the first caller tear down, and later calls do nothing. Errors from
     * stop and release are caught, so release, queue clearing and thread shutdown still run.
     */
    @Override
    public final void close() {
        MediaCodec mc = codec;

        synchronized (this) {
        if (closed.compareAndSet(false, true)) {
            handler.post(new SwitchRunnable(5, this));
            try {
                mc.stop();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.createFailure(th);
            }
            try {
                mc.release();
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th2) {
                ErrorReporter.createFailure(th2);
            }
            inputBufferIndices.clear();
            codecThread.quitSafely();
        }
        }
    }
}
