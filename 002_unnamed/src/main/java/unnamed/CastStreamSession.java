/*
 * Tracks one incoming cast stream of an AppleReceiver, keyed by the receiver's service name and
 * cause number, and reports its lifecycle to the host callback as AppleEvent objects. release() is
 * the teardown point: it marks the session released, closes the frame sink, decoder and surface
 * producer, and bumps generation under lock, so work captured earlier fails isCurrentSession.
 * stop() and reportFailure() both release before reporting, so their events carry no frame counts,
 * crop or surface id. updateCropRect() works out the crop still visible after the texture
 * transform and posts it to the manager's handler only when it changes.
 */
package unnamed;

import io.flutter.view.TextureRegistry;
import android.os.Handler;
import android.util.Log;

import io.flutter.view.TextureRegistry.GLTextureConsumer;
import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.Unit;

public final class CastStreamSession {
    public final int cause;
    public final PeerInfo config;
    /**
     * Incremented under lock by every release(); a value captured earlier stops matching, so
     * isCurrentSession rejects work from an older start.
     */
    public volatile int generation;
    public Trio pendingRequest;
    public final AppleReceiver owner;
    public volatile VideoDecoder2 recorder;
    public volatile boolean released;
    public TextureRegistry.SurfaceProducer surfaceProducer;
    public final String streamId;

    public final Object lock = new Object();
    /**
     * Compared by identity in isCurrentSession, so once release() nulls it, a sink held by
     * in-flight work no longer counts as current.
     */
    public volatile SerialExecutor frameSink = null;
    public final LinkedHashSet pendingCallbacks = new LinkedHashSet();
    /**
     * Drained by stop(), which completes every waiting callback with a success result.
     */
    public final ArrayList pendingCallbackList = new ArrayList();
    /**
     * startTimeout is cancelled by release() and stopTimeout by stop(); the second constructor
     * argument tells the two apart.
     */
    public final FrameTimeout startTimeout = new FrameTimeout(this, 0);
    public final FrameTimeout stopTimeout = new FrameTimeout(this, 1);
    public boolean stopped = false;
    public ListUtilsKt cropInfo = null;
    /**
     * Both counters are reset to zero by release() and appear in events only when positive.
     */
    public int frameCount = 0;
    public int droppedCount = 0;
    public boolean usingSurfaceId = false;
    /** Cleared with the last error when a connect attempt starts; a persistent session has no start timeout. */
    public boolean ready = false;
    public String lastError = null;
    public boolean persistent = false;

    public CastStreamSession(AppleReceiver appleReceiver, int cause, PeerInfo streamConfig) {
        this.owner = appleReceiver;
        this.cause = cause;
        this.config = streamConfig;
        // For example, service name "tv" and cause 3 give the stream id "tv_s3".
        this.streamId = appleReceiver.serviceName + "_s" + cause;
        // A new session starts released, so isCurrentSession returns false for it until something
        // clears the flag.
        this.released = true;
    }

    /**
     * Returns early when no crop is known yet. Otherwise it compares the texture transform with
     * the decoder crop; when the transform already crops, the visible rectangle becomes the whole
     * frame. The result is stored in lastCropHolder and posted only if it differs from the last
     * one.
     */
    public static final void updateCropRect(ObjectHolder cropHolder, TextureRegistry.SurfaceProducer producer, ObjectHolder lastCropHolder, AppleReceiverManager manager, CastStreamSession session, int generation, SerialExecutor sink, AppleDecodePacket state) {
        Object matrixResult;
        float[] matrix;
        ListUtilsKt crop = (ListUtilsKt) cropHolder.value;
        if (crop == null) {
            return;
        }
        // Only a GL texture consumer exposes a SurfaceTexture transform; any other producer leaves
        // matrix null, and the raw crop is used.
        boolean isGlConsumer = producer instanceof TextureRegistry.GLTextureConsumer;
        Object transform = null;
        TextureRegistry.GLTextureConsumer glConsumer = isGlConsumer ? (TextureRegistry.GLTextureConsumer) producer : null;
        if (glConsumer != null) {
            try {
                float[] values = new float[16];
                glConsumer.getSurfaceTexture().getTransformMatrix(values);
                matrixResult = Results.constructor_impl(values);
            } catch (Throwable th) {
                matrixResult = ErrorReporter.toFailure(th);
            }
            // If reading the matrix threw, transform stays null and the transform check below is
            // skipped.
            if (!Results.isFailure_impl(matrixResult)) {
                transform = matrixResult;
            }
            matrix = (float[]) transform;
        } else {
            matrix = null;
        }
        boolean handlesCropAndRotation = producer.handlesCropAndRotation();
        int top = crop.top;
        int left = crop.left;
        int height = crop.height;
        int width = crop.width;
        int codedWidth = crop.codedWidth;
        int codedHeight = crop.codedHeight;
        ListUtilsKt result = crop;
        // The transform is inspected only when the producer applies crop and rotation itself and
        // the matrix is a full 4x4; any other case keeps the raw crop.
        if (handlesCropAndRotation && matrix != null && matrix.length == 16) {
            int length = matrix.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    // Each scale is the length of a matrix column, so a rotation or flip does not
                    // change it.
                    double scaleX = Math.hypot(matrix[0], matrix[1]);
                    double scaleY = Math.hypot(matrix[4], matrix[5]);
                    // At least one axis must shrink by more than half a texel; a transform with
                    // scale 1 on both axes crops nothing.
                    boolean scaledDown = scaleX < 1.0d - (0.5d / ((double) codedWidth)) || scaleY < 1.0d - (0.5d / ((double) codedHeight));
                    // For a coded width of 1920 and a crop width of 1280, scaleX must lie within
                    // 1.5/1920 (about 0.00078) of 0.6667, and both shear terms must be near zero.
                    boolean scaleMatchesCrop = Math.abs(scaleX - (((double) width) / ((double) codedWidth))) <= 1.5d / ((double) codedWidth) && Math.abs(scaleY - (((double) height) / ((double) codedHeight))) <= 1.5d / ((double) codedHeight) && Math.abs(matrix[1]) < 1.0E-4d && Math.abs(matrix[4]) < 1.0E-4d;
                    float offsetX = matrix[12];
                    // Taking the smaller of the two edges gives the left edge of the sampled
                    // region, whichever way the axis is flipped.
                    double minX = Math.min(offsetX, offsetX + matrix[0]);
                    float offsetY = matrix[13];
                    double minY = Math.min(offsetY, offsetY + matrix[5]);
                    // A negative scale mirrors the axis, so the expected edge is measured from the
                    // far side: with a coded width of 1920, left 100 and width 1280, that is
                    // 540/1920 = 0.28125.
                    double expectedX = (matrix[0] < 0.0f ? (codedWidth - left) - width : left) / ((double) codedWidth);
                    double expectedY = (matrix[5] < 0.0f ? (codedHeight - top) - height : top) / ((double) codedHeight);
                    boolean offsetMatchesCrop = Math.abs(minX - expectedX) <= 1.5d / codedWidth && Math.abs(minY - expectedY) <= 1.5d / codedHeight;
                    if (scaledDown && scaleMatchesCrop && offsetMatchesCrop) {
                        // The texture transform already applies the crop, so the visible area is the whole frame
                        result = new ListUtilsKt(crop.width, crop.height, 0, 0, crop.width, crop.height);
                    }
                    break;
                } else if (Float.compare(Math.abs(matrix[index]), Float.MAX_VALUE) > 0) {
                    // NaN or infinite entry: the transform cannot be trusted
                    break;
                } else {
                    index++;
                }
            }
        }
        // An unchanged result posts nothing, so repeated frames with the same crop cause no
        // handler traffic.
        if (result.equals(lastCropHolder.value)) {
            return;
        }
        lastCropHolder.value = result;
        ((Handler) manager.handler).post(new TaskRunnable(generation, session, result, crop, sink, state));
    }

    /**
     * True only if the owner is not stopping, the session is not released, the generation still
     * matches, the owner's slot for this cause still holds this session, and the sink is both the
     * session's current sink and of the same epoch as the packet state. Any single mismatch makes
     * it false.
     */
    public static final boolean isCurrentSession(CastStreamSession session, SerialExecutor sink, AppleDecodePacket state, int generation) {
        return (session.owner.stopping.get() || session.released || session.generation != generation || session.owner.sessions.get(session.cause) != session || session.frameSink != sink || sink.generation != state.epoch) ? false : true;
    }

    public final void reportState(PageKind streamState, String reason) {
        Long surfaceId;
        Long frames;
        Long dropped;
        ListUtilsKt crop = this.cropInfo;
        PageKind streaming = PageKind.STREAMING;
        // Crop fields are reported only while streaming; every other state sends them as null.
        if (streamState != streaming) {
            crop = null;
        }
        AppleReceiver appleReceiver = this.owner;
        kotlin.jvm.functions.Function1 defaults = (kotlin.jvm.functions.Function1) appleReceiver.host.callback;
        // The owner's counter is advanced once per event, so each event reported through this
        // owner gets a higher sequence number than the one before.
        long sequence = appleReceiver.sessionCounter + 1;
        appleReceiver.sessionCounter = sequence;
        String displayName = appleReceiver.displayName;
        PeerInfo streamConfig = this.config;
        String name = streamConfig.name;
        TextureRegistry.SurfaceProducer producer;
        // A surface id is sent only while streaming, after usingSurfaceId is set and while a
        // producer exists.
        if (streamState == streaming && this.usingSurfaceId && (producer = this.surfaceProducer) != null) {
            surfaceId = Long.valueOf(producer.id());
        } else {
            surfaceId = null;
        }
        int frameTotal = this.frameCount;
        frames = null;
        // A count of zero is sent as null, not as 0.
        if (frameTotal > 0) {
            frames = Long.valueOf(frameTotal);
        }
        int droppedTotal = this.droppedCount;
        dropped = null;
        if (droppedTotal > 0) {
            dropped = Long.valueOf(droppedTotal);
        }
        String id = streamConfig.identity;
        String kind = streamConfig.model;
        Long codedWidth = crop != null ? Long.valueOf(crop.codedWidth) : null;
        Long codedHeight = crop != null ? Long.valueOf(crop.codedHeight) : null;
        Long cropLeft = crop != null ? Long.valueOf(crop.left) : null;
        Long cropTop = crop != null ? Long.valueOf(crop.top) : null;
        String serviceName = appleReceiver.serviceName;
        defaults.invoke(new AppleEvent(this.streamId, sequence, streamState, displayName, name, surfaceId, frames, dropped, reason, null, id, kind, codedWidth, codedHeight, cropLeft, cropTop, serviceName, 512));
    }

    public final void reportFailure(String reason) {
        int cause = this.cause;
        Log.w("AcmeAppleProtocol", "stream_failed session=" + cause + " reason=" + reason);
        // Because release() runs before reporting, the FAILED event goes out with counters and
        // surface id already cleared; the stop message to the owner comes last.
        release();
        reportState(PageKind.FAILED, reason);
        AppleReceiver.sendStop(this.owner, cause);
    }

    public final void stop(String reason) {
        release();
        ((Handler) this.owner.host.handler).removeCallbacks(this.stopTimeout);
        // A null reason reports a normal STOPPED state; any reason turns the stop into FAILED.
        if (reason == null) {
            reportState(PageKind.STOPPED, null);
        } else {
            reportState(PageKind.FAILED, reason);
        }
        // The callbacks are taken out and the list cleared before any callback runs; each one is
        // then completed with a success result holding Unit.
        ArrayList list = this.pendingCallbackList;
        Iterable callbacks = CollectionUtils2.toList(list);
        list.clear();
        for (ConnectionFactory callback : (Iterable<ConnectionFactory>) callbacks) {
            callback.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
        }
    }

    /**
     * Can be called more than once: a later call finds the sink, decoder and producer already null
     * and only increments generation again.
     */
    public final void release() {
        this.released = true;
        ((Handler) this.owner.host.handler).removeCallbacks(this.startTimeout);
        SerialExecutor sink = this.frameSink;
        // The field is cleared before close(), so isCurrentSession already fails for this sink
        // while it shuts down.
        this.frameSink = null;
        if (sink != null) {
            sink.close();
        }
        // The generation bump, decoder close and request reset happen together under lock, so code
        // holding the lock sees either the old decoder with the old generation or neither.
        synchronized (this.lock) {
            this.generation++;
            VideoDecoder2 decoder = this.recorder;
            if (decoder != null) {
                decoder.close();
            }
            this.recorder = null;
            this.pendingRequest = null;
            Unit unit = Unit.INSTANCE;
        }
        TextureRegistry.SurfaceProducer producer = this.surfaceProducer;
        this.surfaceProducer = null;
        if (producer != null) {
            producer.release();
        }
        // Counters and flags return to their initial values, so a later start begins from zero.
        this.cropInfo = null;
        this.frameCount = 0;
        this.droppedCount = 0;
        this.usingSurfaceId = false;
        this.stopped = false;
        this.pendingCallbacks.clear();
    }
}
