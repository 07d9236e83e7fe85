package unnamed;

import android.os.Handler;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;

/**
 * One callback class for three uses chosen by kind; what first through fourth hold depends on
 * kind.
 */
public final class ControlCallback implements ConnectionFactory {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Serializable fourth;

    public ControlCallback(Object first, Object second, Object third, Serializable fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // unnamed.ConnectionFactory
    public final Object openConnection2(Object arg) {
        // kind 0 posts a resync, kind 1 restarts control for the current media, any other value
        // starts a wall preview.
        switch (this.kind) {
            case 0:
                AppleReceiverManager appleReceiverManager = (AppleReceiverManager) this.first;
                AppleReceiver appleReceiver = (AppleReceiver) this.second;
                CastStreamSession castStreamSession = (CastStreamSession) this.third;
                ObjectHolder objectHolder = (ObjectHolder) this.fourth;
                long longValue = ((Long) arg).longValue();
                ((Handler) appleReceiverManager.handler).post(new ResyncTask(appleReceiver, castStreamSession, objectHolder, longValue, appleReceiverManager));
                return Unit.INSTANCE;
            case 1:
                StreamState2 preparing = StreamState2.PREPARING;
                CastSession castSession = (CastSession) this.first;
                VcsClient vcsClient = (VcsClient) this.second;
                AdbConnection adbConnection = (AdbConnection) this.third;
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.fourth;
                boolean booleanValue = ((Boolean) arg).booleanValue();
                // Control is marked not ready and queued commands are discarded, not replayed.
                castSession.controlReady = false;
                castSession.controlQueue.reset();
                // PREPARING is published only while a session is active and not closed.
                if (!castSession.sessionTracker.released && !castSession.closed.get()) {
                    castSession.publishStatus(preparing, null);
                }
                ValueTransformer mediaStream = castSession.currentMedia;
                // Media that is no longer current is skipped entirely; no timeout is armed and no
                // thread is started.
                if (mediaStream != null && castSession.isCurrentMedia(mediaStream)) {
                    // When true, pending work is cancelled and the old timeout removed, so it is
                    // not left posted beside the new one.
                    if (booleanValue) {
                        mediaStream.playbackState.reset();
                        DelayedTask2 timeoutTask = mediaStream.recoveryTask;
                        if (timeoutTask != null) {
                            castSession.handler.removeCallbacks(timeoutTask);
                        }
                    }
                    castSession.scheduleControlRecovery(mediaStream);
                    castSession.publishStatus(castSession.sessionReady ? StreamState2.STREAMING : preparing, null);
                    Thread thread = new Thread(new CallbackRunnable(castSession, vcsClient, adbConnection, linkedHashMap, mediaStream, 1), "cast-control-authority");
                    // Daemon, so this thread does not keep the process alive.
                    thread.setDaemon(true);
                    thread.start();
                }
                return Unit.INSTANCE;
            default:
                CastPreviewManager castPreviewManager = (CastPreviewManager) this.first;
                ResultCallback3 resultCallback3 = (ResultCallback3) this.second;
                String streamId = (String) this.third;
                String sessionId = (String) this.fourth;
                // A failed incoming Result is passed through unchanged.
                Object unboxed = Results.unbox_impl(arg);
                if (Results.isSuccess_impl(unboxed)) {
                    try {
                        Unit unit = (Unit) unboxed;
                        // A null streamId starts nothing but still reports success.
                        if (streamId != null) {
                            // Accepts 1 to 80 letters, digits, underscores or hyphens. Anything
                            // else throws, and the catch turns it into a failure result.
                            if (!Pattern.compile("[A-Za-z0-9_-]{1,80}").matcher(streamId).matches()) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            CastWallSession castWallSession = (CastWallSession) castPreviewManager.castSessions.get(sessionId);
                            if (castWallSession == null) {
                                throw new IllegalStateException("STALE_SESSION");
                            }
                            // Any unmet condition, including the secureFlag check, fails with
                            // PREVIEW_NOT_READY and nothing is started.
                            if (!castPreviewManager.controlActive || !((Boolean) castPreviewManager.featureGate.invoke()).booleanValue() || castWallSession.stopRequested.get() || castWallSession.hasActiveStream() || castWallSession.previewWidth <= 0 || !Equality.areEqual(castWallSession.secureFlag, Boolean.TRUE)) {
                                throw new IllegalStateException("PREVIEW_NOT_READY");
                            } else {
                                CastSession previewSession = new CastSession(streamId, castPreviewManager.context, castPreviewManager.renderer.createSurfaceProducer(1), castWallSession.transportId, SharpnessMode.SMOOTH, false, false, true, 0, null, new DispatchLambda(castPreviewManager, streamId, sessionId, 5), 3840);
                                // wallState is assigned before connect is called.
                                castPreviewManager.wallState = new WallStream(sessionId, previewSession);
                                previewSession.connect(castWallSession.deviceAddress, castWallSession.port);
                            }
                        }
                        arg = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th) {
                        // Any throwable, including the validation errors above, becomes a failure
                        // Result instead of propagating.
                        arg = ErrorReporter.toFailure(th);
                    }
                } else {
                    arg = Results.constructor_impl(unboxed);
                }
                // Cleared on every path, success or failure, before the callback is invoked.
                castPreviewManager.wallBusy = false;
                resultCallback3.onResult(Results.box_impl(arg));
                return Unit.INSTANCE;
        }
    }
}
