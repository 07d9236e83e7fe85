/*
 * Runs one screen-casting session against a remote Android target, from connecting through
 * streaming video, control input, audio and clipboard to teardown. connect starts the optional
 * foreground service, the network watcher and the connect thread; startVideo pushes and starts a
 * relay over ADB, reads the framed video stream, and attaches the control channel and audio
 * through attachControlChannel and reconfigureVideo. Touch, key, text and clipboard input is
 * encoded into byte packets and queued through sendControl, gated by sessionReady, the control
 * capability and control ownership. Every state change is reported through publishStatus, which
 * works out a phase and a status code and posts them to the listener on the main thread. shutdown
 * and failSession tear the session down once, releasing held input and media through releaseMedia.
 * Where locks nest they are taken in the order inputLock, controlLock, stateLock, then the session
 * monitor.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import com.galtator.cast.mobile.nativecast.CastConnectionService;

import io.flutter.view.TextureRegistry;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import kotlin.Result;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session is closeable; close delegates to shutdown with no code, and the closed flag makes
 * any second close a no-op.
 */
public final class CastSession implements AutoCloseable {
    public Long timestampOverride;
    /**
     * Relay that carries the direct TLS video path; set in startVideo and cleared by releaseMedia
     * or shutdown.
     */
    public volatile VideoRelaySession videoSession;
    public volatile boolean cleanupFailed;
    public volatile AdbConnection adbConnection;
    public String statusDetail;
    /**
     * Display refresh rate reported in status events; it is sent as null when unset.
     */
    public Integer refreshRate;
    public volatile VideoDecoder decoder;
    /**
     * Current control transport; replaced as a whole in attachControlChannel, with the previous
     * one closed in the background.
     */
    public volatile ControlChannel3 controlChannel;
    /**
     * True only while a control channel is attached and this side owns control of the target.
     */
    public volatile boolean controlReady;
    /**
     * Incremented on every video reconfiguration; touch and pointer calls must pass the value they
     * read from getGeometryVersion or they fail as stale.
     */
    public volatile long geometryVersion;
    /**
     * True when input may be sent; cleared by pauses, reconfiguration, visibility changes and
     * failure, and set again when video or control becomes usable.
     */
    public volatile boolean sessionReady;
    public volatile boolean protectedContent;
    /**
     * Whether controlProbe holds a real probe result; until then status events report the probe as
     * null and control checks fail.
     */
    public volatile boolean capabilitiesKnown;
    public volatile VcsClient targetDevice;
    public NetworkWatcher networkCallback;
    public String sessionLabel;
    public String deviceId;
    public ClipboardWatcher clipboardListener;
    /**
     * Whether the single-pointer touch path (pointer id -2) currently has a finger down.
     */
    public boolean touchDown;
    public volatile AudioSession audioTunnel;
    public volatile boolean audioActive;
    public volatile String audioStatus;
    public volatile boolean inputLocked;
    /**
     * Media pipeline currently owned by the session; isCurrentMedia compares against it so that
     * work belonging to a replaced pipeline stops.
     */
    public volatile ValueTransformer currentMedia;
    public final String sessionId;
    public final Context context;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final String deviceName;
    /**
     * Passed to CastUtils.maxSize when the pipeline is logged.
     */
    public final SharpnessMode castSpec;
    public volatile boolean audioRequested;
    public final boolean groupSession;
    public final int encodingLimitFps;
    /**
     * Extra condition consulted by syncClipboard before reading the clipboard.
     */
    public final Job2 readinessCheck;
    public final ResultCallback fallbackListener;
    public final ResultCallback listener;
    public final PlaybackState sessionTracker;
    public final Handler handler;
    /**
     * Set once by shutdown; most entry points refuse to act after it is set.
     */
    public final AtomicBoolean closed;
    /**
     * Set once by failSession; failure and close are tracked separately so that failSession does
     * nothing after shutdown.
     */
    public final AtomicBoolean failed;
    /**
     * Source of the increasing sequence number attached to each published status event.
     */
    public final AtomicLong sequence;
    public final AtomicLong epochCounter;
    public final AtomicBoolean pendingStop;
    public final ResourceScope resourceScope;
    /**
     * Guards swaps of currentMedia, decoder and controlChannel together with the readiness checks
     * made against them.
     */
    public final Object stateLock;
    /**
     * Handle returned by the foreground cast service; connect and shutdown each take it with
     * getAndSet so only one of them closes it.
     */
    public final AtomicReference<AutoCloseable> connectionHandle;
    public final CountDownLatch cleanupLatch;
    /**
     * Outgoing control packets; reset whenever queued input would refer to an old geometry or
     * channel.
     */
    public final BufferedPacketQueue controlQueue;
    public final SessionTracer tracer;
    /**
     * Zero-length packet left in the control queue after shutdown resets it.
     */
    public final byte[] emptyPacket;
    public volatile VideoSize videoSize;
    public volatile boolean visible;
    public volatile boolean targetAwake;
    /**
     * Capability in effect for the attached channel: it equals controlProbe while a channel exists
     * and an empty capability otherwise.
     */
    public volatile ControlCapability controlCapability;
    /**
     * Key codes sent down and not yet released, so that reconfiguration and shutdown can send
     * matching key-up packets.
     */
    public final LinkedHashSet<Integer> heldKeys;
    public final ClipboardState clipboardState;
    /**
     * Active multi-touch pointers keyed by pointer id, with the last position of each, used to
     * send release packets at the same spot.
     */
    public final LinkedHashMap<Long, KeyValue> touchPoints;
    /**
     * Outstanding request completed exceptionally when the media changes or the session closes.
     */
    public final AtomicReference<CompletableFuture<?>> pendingRequest;
    public final AtomicBoolean audioMuted;
    public final AtomicBoolean videoEnabled;
    /**
     * At most one wake request may run at a time; requestWake claims this slot with compareAndSet.
     */
    public final AtomicReference<OneShotResult> wakeRequest;
    public final AtomicLong lastSequence;
    public final KeyState keyState;
    public final Object inputLock;
    public final Object controlLock;
    /**
     * Holds input-release bytes; drained when the control channel is replaced or input is locked.
     */
    public final InputReleaseBuffer releaseBuffer;
    /**
     * Capability probed from the target, kept apart from controlCapability so status can tell an
     * unsupported target from a missing channel.
     */
    public volatile ControlCapability controlProbe;
    /**
     * Connect timeout posted for 60 seconds by connect and removed once tunnels open or the
     * session shuts down.
     */
    public final SessionTask connectTimeout;

    public CastSession(String sessionId, Context context, TextureRegistry.SurfaceProducer surfaceProducer, String deviceName,
            SharpnessMode castSpec, boolean audioRequested, boolean clipboardSynced, boolean groupSession, int encodingLimitFps,
            Job2 readinessCheck, ResultCallback listener, int defaultsMask) {
        // bits of defaultsMask select the default value of the matching argument
        Job2 check = (defaultsMask & 0x400) != 0 ? new DefaultSupplier(12) : readinessCheck;
        // With a defaultsMask of 0x180, for example, groupSession becomes false and the frame
        // limit 30 whatever was passed in.
        boolean group = (defaultsMask & 0x80) != 0 ? false : groupSession;
        int fpsLimit = (defaultsMask & 0x100) != 0 ? 30 : encodingLimitFps;
        this.sessionId = sessionId;
        this.context = context;
        this.surfaceProducer = surfaceProducer;
        this.deviceName = deviceName;
        this.castSpec = castSpec;
        this.audioRequested = audioRequested;
        this.groupSession = group;
        this.encodingLimitFps = fpsLimit;
        this.readinessCheck = check;
        // No fallback listener is set by this constructor; only listener receives events.
        this.fallbackListener = null;
        this.listener = listener;
        this.sessionTracker = new PlaybackState();
        this.handler = new Handler(Looper.getMainLooper());
        this.closed = new AtomicBoolean(false);
        this.failed = new AtomicBoolean(false);
        this.sequence = new AtomicLong(0L);
        this.epochCounter = new AtomicLong(0L);
        this.pendingStop = new AtomicBoolean(false);
        // Each session owns a resource scope that shutdown closes before anything else is
        // released.
        this.resourceScope = new ResourceScope(new MultiStepTask(4, context));
        this.stateLock = new Object();
        this.connectionHandle = new AtomicReference<>();
        this.cleanupLatch = new CountDownLatch(1);
        this.controlQueue = new BufferedPacketQueue();
        this.tracer = new SessionTracer("control");
        this.emptyPacket = new byte[0];
        this.videoSize = new VideoSize(0, 0);
        this.visible = true;
        this.targetAwake = true;
        this.controlCapability = new ControlCapability();
        this.heldKeys = new LinkedHashSet<>();
        ClipboardState clipboard = new ClipboardState();
        clipboard.synced = clipboardSynced;
        this.clipboardState = clipboard;
        this.touchPoints = new LinkedHashMap<>();
        this.pendingRequest = new AtomicReference<>(null);
        this.audioMuted = new AtomicBoolean(false);
        this.videoEnabled = new AtomicBoolean(false);
        this.wakeRequest = new AtomicReference<>();
        this.lastSequence = new AtomicLong(0L);
        this.keyState = new KeyState();
        this.inputLock = new Object();
        this.controlLock = new Object();
        // The surface callback is installed last, after every field has been assigned, because the
        // callback refers back to this session.
        this.releaseBuffer = new InputReleaseBuffer(6);
        this.controlProbe = new ControlCapability();
        this.connectTimeout = new SessionTask(this, 0);
        surfaceProducer.setCallback(new SurfaceCallbackAdapter(5, this));
    }

    /**
     * Called when a wake attempt ends: a request that already completed means the wake was
     * cancelled, otherwise the session must still be live, hold the same ADB connection and have a
     * known probe that supports input, or the outcome is reported as CONTROL_UNSUPPORTED.
     */
    public static final void finishWake(OneShotResult request, CastSession session, AdbConnection connection) {
        if (!request.completed.get()) {
            session.ensureNotCancelled();
            if (session.adbConnection == connection && session.capabilitiesKnown && session.controlProbe.input) {
                return;
            }
            ErrorUtils.stateError("CONTROL_UNSUPPORTED");
            return;
        }
        ErrorUtils.stateError("WAKE_CANCELLED");
    }

    /**
     * Pauses the current media when condition holds, evaluating it under both stateLock and the
     * session monitor so that it sees a consistent closed and failed state.
     */
    public final void pauseMedia(Job2 condition) {
        ValueTransformer media;
        synchronized (stateLock) {
            synchronized (this) {
                // A closed or failed session, or a false condition, leaves everything untouched
                // and publishes nothing.
                if (closed.get() || failed.get() || !(Boolean) condition.invoke()) {
                    return;
                }
                sessionReady = false;
                controlQueue.reset();
            }
            // The pending frame watchdog is cancelled so that a paused stream is not reported as
            // failing to deliver frames.
            ValueTransformer current = this.currentMedia;
            if (current != null) {
                Runnable pending = current.pendingRunnable;
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
            }
            media = this.currentMedia;
        }
        publishStatus(StreamState2.PREPARING, null);
        if (media != null) {
            // The pause work runs on a daemon thread, outside stateLock, so the caller never
            // blocks on the media pipeline.
            Thread thread = new Thread(new StartupWatchdog(this, media, 0), "cast-media-pause");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Decides whether a volume key event is consumed by the session, and returns true when it is.
     * Key codes 24 and 25 are the Android volume up and down keys; all other codes return false.
     */
    public final boolean handleVolumeKey(boolean down, int keyCode) {
        KeyState state = this.keyState;
        // Readiness is sampled once before the key state lock, so the whole event is judged
        // against a single snapshot.
        boolean canSend = !closed.get() && sessionReady && controlCapability.input;
        synchronized (state) {
            if (keyCode == 24 || keyCode == 25) {
                if (down) {
                    // A key-down is forwarded only in wireless mode with control available; it is
                    // then recorded both as consumed and as sent, so that the matching key-up is
                    // also consumed and forwarded.
                    if (state.wireless && canSend) {
                        sendKeyEvent(keyCode, true, 0);
                        ((LinkedHashSet) state.keyAlias).add(keyCode);
                        ((LinkedHashSet) state.keyStore).add(keyCode);
                        return true;
                    }
                    // A key-down that cannot be sent, such as an auto-repeat, is still consumed if
                    // an earlier down for the same key was.
                    return ((LinkedHashSet) state.keyAlias).contains(keyCode);
                }
                // A key-up for a key whose down was never consumed goes back to the system.
                if (!((LinkedHashSet) state.keyAlias).remove(keyCode)) {
                    return false;
                }
                // The up packet is sent only if the down was actually sent and control is still
                // available; otherwise the key is just forgotten.
                if (((LinkedHashSet) state.keyStore).remove(keyCode) && canSend) {
                    sendKeyEvent(keyCode, false, 0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a 20-second control recovery window for the media, but only when the target supports
     * input and the media is still current.
     */
    public final void scheduleControlRecovery(ValueTransformer media) {
        if (controlProbe.input && isCurrentMedia(media)) {
            ControlRecoveryState state = media.playbackState;
            Long generation;
            synchronized (state) {
                // A new window opens only if the state is open, not already recovering and not
                // marked unavailable. The generation is bumped and recorded as recoveringSince, so
                // for example generation 3 becomes 4 and the posted task carries 4.
                if (!state.closed && state.recoveringSince == null && !state.recoveryUnavailable) {
                    long next = state.generation + 1L;
                    state.generation = next;
                    generation = next;
                    state.recoveringSince = next;
                } else {
                    generation = null;
                }
            }
            if (generation != null) {
                long value = generation.longValue();
                // The task is stored on the media so that attachControlChannel and releaseMedia
                // can remove it from the handler.
                DelayedTask2 task = media.recoveryTask = new DelayedTask2(this, media, value);
                handler.postDelayed(task, 20000L);
            }
        }
    }

    /**
     * Starts an asynchronous wake of the target over the ADB connection. It requires a live
     * session, a connection, and a known probe that supports input.
     */
    public final void requestWake(ResultCallback callback) {
        ensureNotCancelled();
        AdbConnection connection = adbConnection;
        if (connection != null) {
            if (capabilitiesKnown && controlProbe.input) {
                OneShotResult request = new OneShotResult(new LabeledContinuation(4, this, callback));
                AtomicReference<OneShotResult> reference = this.wakeRequest;
                // The loop retries the claim only while the slot is empty; once another request
                // holds it the call is reported as WAKE_BUSY.
                do {
                    if (reference.compareAndSet(null, request)) {
                        // An 8-second timeout is posted first, and the wake itself runs on a
                        // daemon thread given both the request and that timeout.
                        DirectoryLock timeout = new DirectoryLock(request);
                        handler.postDelayed(timeout, 8000L);
                        Thread thread = new Thread(new DispatchTask2(request, this, timeout, connection, 3), "cast-wake");
                        thread.setDaemon(true);
                        thread.start();
                        return;
                    }
                } while (reference.get() == null);
                ErrorUtils.stateError("WAKE_BUSY");
                return;
            }
            ErrorUtils.stateError("CONTROL_UNSUPPORTED");
            return;
        }
        ErrorUtils.stateError("SESSION_NOT_READY");
    }

    /**
     * Waits up to 10 seconds for cleanup to finish; a timeout or a cleanup that flagged failure is
     * reported as CLEANUP_FAILED.
     */
    public final void awaitCleanup() throws InterruptedException {
        if (cleanupLatch.await(10L, TimeUnit.SECONDS) && !cleanupFailed) {
            return;
        }
        ErrorUtils.stateError("CLEANUP_FAILED");
    }

    @Override
    public final void close() {
        shutdown(null);
    }

    /**
     * Reports CANCELLED once the session is closed or has failed; used as a guard before and
     * between long steps.
     */
    public final void ensureNotCancelled() {
        if (!closed.get() && !failed.get()) {
            return;
        }
        ErrorUtils.stateError("CANCELLED");
    }

    /**
     * Applies a new video size to the current media. Held input is released, the old decoder is
     * closed, geometryVersion is bumped so that touches aimed at the old size are rejected, and a
     * new decoder is built for the surface.
     */
    public final void reconfigureVideo(VideoSize size, ValueTransformer media) throws IOException {
        synchronized (stateLock) {
            if (isCurrentMedia(media)) {
                synchronized (this) {
                    // Pending control packets are dropped because their coordinates refer to the
                    // previous size.
                    sessionReady = false;
                    controlQueue.reset();
                    // A single-touch contact still down is ended with a packet at the centre of
                    // the old frame, and only when a width is known.
                    if (touchDown && videoSize.width > 0) {
                        controlQueue.offer(ControlPackets.encodeTouch(3, 0.5, 0.5, videoSize.width, videoSize.height, -2L), true);
                    }
                    touchDown = false;
                    // Each multi-touch pointer is released at its last recorded position and
                    // scaled by the old size before that size is replaced.
                    for (Map.Entry<Long, KeyValue> entry : touchPoints.entrySet()) {
                        long pointerId = entry.getKey().longValue();
                        KeyValue point = entry.getValue();
                        controlQueue.offer(ControlPackets.encodeTouch(1, ((Number) point.first).doubleValue(),
                                ((Number) point.second).doubleValue(), videoSize.width, videoSize.height, pointerId), true);
                    }
                    touchPoints.clear();
                    // release every key that is still held
                    Iterator<Integer> iterator = heldKeys.iterator();
                    while (iterator.hasNext()) {
                        int keyCode = iterator.next().intValue();
                        if (1 > keyCode || keyCode >= 289) {
                            throw new IllegalArgumentException("INVALID_KEY");
                        }
                        // Key-up packet is 14 bytes: type 0, action 1 (up), the key code, a zero
                        // int and a zero meta state.
                        byte[] packet = ByteBuffer.allocate(14).put((byte) 0).put((byte) 1).putInt(keyCode).putInt(0)
                                .putInt(0).array();
                        controlQueue.offer(packet, true);
                    }
                    heldKeys.clear();
                }
                // The decoder is closed and cleared before videoSize changes, so no frame is
                // decoded at a mismatched size.
                VideoDecoder oldDecoder = decoder;
                if (oldDecoder != null) {
                    oldDecoder.close();
                }
                decoder = null;
                videoSize = size;
                geometryVersion += 1L;
                // Group sessions do not decode locally; they become ready again only when input is
                // supported and a control channel exists.
                if (groupSession) {
                    sessionReady = controlCapability.input && controlChannel != null;
                    publishStatus(StreamState2.PREPARING, null);
                    return;
                }
                // The surface is resized before the decoder is created so that the decoder renders
                // into a surface of the new size.
                surfaceProducer.setSize(videoSize.width, videoSize.height);
                long geometry = geometryVersion;
                VideoDecoder videoDecoder = new VideoDecoder(Objects.requireNonNull(surfaceProducer.getSurface()), videoSize,
                        new RenderedCallback(this, media, geometry), new FileNode(this, media, 1),
                        new FrameStatsTracker(), new ReportingAction(this, media, geometry, 0),
                        encodingLimitFps, new FileUtils(this, media, 1), sessionId);
                // A decoder created while the session is hidden starts inactive.
                videoDecoder.setActive(visible);
                // Registering the decoder with the media resources closes it when that media is
                // released.
                media.resources.register(videoDecoder);
                decoder = videoDecoder;
                publishStatus(StreamState2.AWAITING_FRAME, null);
            }
        }
    }

    /**
     * Work for a media object proceeds only while the session is live, the media is still current,
     * and the tracker still counts its id as current.
     */
    public final boolean isCurrentMedia(ValueTransformer media) {
        return !closed.get() && !failed.get() && currentMedia == media && sessionTracker.isCurrent(media.id);
    }

    /**
     * Queues a control packet, which requires an attached channel and control ownership of the
     * target; anything else throws CONTROL_AUTHORITY_REQUIRED.
     */
    public final synchronized void sendControl(byte[] data) {
        if (controlReady) {
            VcsClient target = this.targetDevice;
            if (target != null && target.controlOwner) {
                // A full queue fails the whole session before throwing, since dropped input would
                // leave the target out of step.
                if (!controlQueue.offer(data, false)) {
                    failSession("CONTROL_QUEUE_FULL");
                    throw new IllegalStateException("CONTROL_QUEUE_FULL");
                }
                return;
            }
        }
        throw new IllegalStateException("CONTROL_AUTHORITY_REQUIRED");
    }

    /**
     * Builds and emits a status event. A pause code wins over everything else, then a target code
     * for group sessions, then the caller's code, and otherwise a code derived from the control
     * state. The phase is downgraded to PREPARING while paused or while a group session reports
     * STREAMING.
     */
    public final void publishStatus(StreamState2 phase, String code) {
        StreamState2 effectivePhase = phase;
        StreamState2 awaitingFrame = StreamState2.AWAITING_FRAME;
        StreamState2 preparing = StreamState2.PREPARING;
        StreamState2 streaming = StreamState2.STREAMING;
        // For example, a hidden session with no tracker reason asked to report STREAMING gets code
        // BACKGROUND_PAUSED, phase PREPARING and a null surface id.
        String pauseCode = sessionTracker.pauseReason;
        if (pauseCode == null) {
            if (!visible) {
                pauseCode = "BACKGROUND_PAUSED";
            } else {
                pauseCode = null;
            }
        }
        StreamState2 failedPhase = StreamState2.FAILED;
        StreamState2 disconnected = StreamState2.DISCONNECTED;
        // Terminal phases never carry a pause code, so a closing or failed session reports its
        // real reason.
        if (SetUtils.setOf(new StreamState2[]{StreamState2.CLOSING, failedPhase, disconnected}).contains(phase)) {
            pauseCode = null;
        }
        if (pauseCode != null || groupSession && phase == streaming) {
            effectivePhase = preparing;
        }
        VcsClient target = this.targetDevice;
        // While paused, input availability follows the target probe, because the control channel
        // may be deliberately idle; otherwise it needs the active capability and a ready channel.
        // Both cases need control ownership.
        boolean inputAvailable = target != null && target.controlOwner
                && (pauseCode != null ? controlProbe.input : controlCapability.input && controlReady);
        String targetCode;
        // Only group sessions in an active phase report whether the target is asleep or showing
        // protected content; sleeping is checked first.
        if (groupSession && SetUtils.setOf(new StreamState2[]{preparing, awaitingFrame, streaming}).contains(phase)) {
            if (!targetAwake) {
                targetCode = "TARGET_SLEEPING";
            } else if (!protectedContent) {
                targetCode = null;
            } else {
                targetCode = "PROTECTED_CONTENT";
            }
        } else {
            targetCode = null;
        }
        long geometry = geometryVersion;
        String statusCode;
        // Once geometry exists and input is unavailable in an active phase, the recovery error of
        // the media is preferred, and otherwise the first missing requirement is named: the probe,
        // support, ownership, then the channel.
        if (geometry > 0L && !inputAvailable
                && SetUtils.setOf(new StreamState2[]{preparing, awaitingFrame, streaming}).contains(phase)) {
            ValueTransformer media = this.currentMedia;
            ControlRecoveryState state;
            if (media == null || (state = media.playbackState) == null || (statusCode = state.recoveryError()) == null) {
                ControlCapability probe = this.controlProbe;
                if (!capabilitiesKnown) {
                    probe = null;
                }
                VcsClient owner = this.targetDevice;
                boolean isOwner = owner != null && owner.controlOwner;
                boolean hasChannel = controlChannel != null && controlReady;
                if (probe == null) {
                    statusCode = "CONTROL_CHECK_FAILED";
                } else if (!probe.input) {
                    statusCode = probe.failureCode;
                    if (statusCode == null) {
                        statusCode = "CONTROL_UNSUPPORTED";
                    }
                } else if (!isOwner) {
                    statusCode = "CONTROL_AUTHORITY_REQUIRED";
                } else if (!hasChannel) {
                    statusCode = "CONTROL_CHANNEL_UNAVAILABLE";
                } else {
                    statusCode = null;
                }
            }
        } else {
            statusCode = null;
        }
        // A code derived here is kept only when there is no pause code, no target code and no
        // caller code.
        if (pauseCode == null) {
            if (targetCode == null) {
                if (code != null) {
                    statusCode = code;
                }
            } else {
                statusCode = targetCode;
            }
        } else {
            statusCode = pauseCode;
        }
        String id = this.sessionId;
        long sequenceNumber = sequence.incrementAndGet();
        long currentGeometry = geometryVersion;
        // A surface id is reported only for sessions that render locally and are not paused.
        Long surfaceId = !groupSession && pauseCode == null ? Long.valueOf(surfaceProducer.id()) : null;
        long width = videoSize.width;
        Long widthValue = width > 0L ? Long.valueOf(width) : null;
        long height = videoSize.height;
        Long heightValue = height > 0L ? Long.valueOf(height) : null;
        String label = this.sessionLabel;
        String device = this.deviceId;
        Boolean input = inputAvailable;
        Boolean textSupported = controlCapability.text;
        Boolean audio = audioActive;
        String audioCode = audioStatus;
        String detail = statusDetail;
        Integer rate = refreshRate;
        Long refresh = rate != null ? Long.valueOf(rate.intValue()) : null;
        Boolean probeSupported = controlProbe.input;
        Boolean reportedProbe = capabilitiesKnown ? probeSupported : null;
        CastEvent status = new CastEvent(id, sequenceNumber, effectivePhase, currentGeometry, surfaceId,
                widthValue, heightValue, label, statusCode, device, input, textSupported, audio, audioCode, detail, refresh,
                reportedProbe);
        Log.i("VmosCastMobile", "session=" + sessionId + " phase=" + effectivePhase + " geometry=" + geometryVersion
                + " code=" + (statusCode == null ? "none" : statusCode));
        // Analytics and the log carry the same phase and code as the event, with zero sizes and
        // the text NONE standing in for missing values.
        String category = groupSession ? "group" : "control";
        KeyValue sessionEntry = new KeyValue("session", id);
        KeyValue phaseEntry = new KeyValue("phase", effectivePhase.name().toLowerCase(Locale.ROOT));
        KeyValue sequenceEntry = new KeyValue("sequence", String.valueOf(sequenceNumber));
        KeyValue geometryEntry = new KeyValue("geometry", String.valueOf(currentGeometry));
        KeyValue widthEntry = new KeyValue("width", String.valueOf(widthValue != null ? widthValue.longValue() : 0L));
        KeyValue heightEntry = new KeyValue("height", String.valueOf(heightValue != null ? heightValue.longValue() : 0L));
        KeyValue inputEntry = new KeyValue("input", String.valueOf(input));
        KeyValue textEntry = new KeyValue("text_supported", String.valueOf(textSupported));
        KeyValue audioEntry = new KeyValue("audio", String.valueOf(audio));
        KeyValue audioCodeEntry = new KeyValue("audio_code", audioCode == null ? "NONE" : audioCode);
        KeyValue codeEntry = new KeyValue("code", statusCode == null ? "NONE" : statusCode);
        DiagnosticsReporter reporter = Analytics.reporter;
        // The device id is passed through the reporter's hash before it is tracked, and the key is
        // "unknown" when no reporter is set.
        String deviceKey = reporter != null ? reporter.hashDeviceKey(device) : "unknown";
        KeyValue deviceEntry = new KeyValue("device_key", deviceKey);
        Map attributes = MapUtils.mapOf(sessionEntry, phaseEntry, sequenceEntry, geometryEntry, widthEntry, heightEntry,
                inputEntry, textEntry, audioEntry, audioCodeEntry, codeEntry, deviceEntry);
        Analytics.track("session_phase", category, attributes);
        // A streaming phase also reports the device as online.
        if (effectivePhase == streaming) {
            DiagnosticsReporter onlineReporter = Analytics.reporter;
            if (onlineReporter != null) {
                onlineReporter.reportDeviceOnline(device, category);
            }
        }
        // Terminal phases notify watchers, drop the session's last-sent entry and track the code
        // as an error unless it is a known cancel reason.
        if (ListUtils.listOf(new StreamState2[]{failedPhase, disconnected}).contains(effectivePhase)) {
            SessionNotifier.notifyChanged();
            Analytics.lastSentMs.remove(id);
            if (statusCode != null && !Hashing.cancelReasons.contains(statusCode)) {
                Analytics.trackError(statusCode, category, attributes);
            }
        }
        // Listener delivery is posted to the main thread, so events arrive in sequence order even
        // when published from worker threads.
        handler.post(new TaskRunnable(this, status, effectivePhase, 14));
    }

    /**
     * Fails the session at most once and never after shutdown; it publishes CLOSING with the code
     * and runs cleanup on a separate thread, so it can be called from inside locked control paths.
     */
    public final void failSession(String code) {
        if (!closed.get() && failed.compareAndSet(false, true)) {
            sessionReady = false;
            controlQueue.reset();
            publishStatus(StreamState2.CLOSING, code);
            new Thread(new DisposeTask(this, code, 1), "cast-failure-cleanup").start();
        }
    }

    /**
     * Sends one key event, checks its fields and records the key in heldKeys so that a later
     * reconfiguration or shutdown can release it.
     */
    public final void sendKeyEvent(int keyCode, boolean down, int metaState) {
        synchronized (this) {
            if (closed.get() || !sessionReady || !controlCapability.input) {
                throw new IllegalStateException("SESSION_NOT_READY");
            }
            // Down maps to action 0 and up to action 1; the action check that follows can
            // therefore only fail on the key code or meta state.
            int action = !down ? 1 : 0;
            if (action < 0 || action >= 2 || 1 > keyCode || keyCode >= 289 || metaState < 0 || metaState > 7831551) {
                throw new IllegalArgumentException("INVALID_KEY");
            }
            // Same 14-byte key layout as the release packets, with the caller's meta state in the
            // last int.
            byte[] packet = ByteBuffer.allocate(14).put((byte) 0).put((byte) action).putInt(keyCode).putInt(0)
                    .putInt(metaState).array();
            // heldKeys is updated only after sendControl succeeds, so a rejected packet is never
            // released later.
            sendControl(packet);
            if (down) {
                heldKeys.add(keyCode);
            } else {
                heldKeys.remove(keyCode);
            }
        }
    }

    /**
     * Returns the geometry version to tag touches with, or null when touch input cannot currently
     * be delivered; a null tells the caller not to send.
     */
    public final synchronized Long getGeometryVersion() {
        Long version = geometryVersion;
        if (!closed.get() && sessionReady && controlCapability.input && controlReady) {
            VcsClient target = this.targetDevice;
            if (target != null && target.controlOwner) {
                return version;
            }
        }
        return null;
    }

    /**
     * Sends a key press as a down and an up packet joined into one control write; it is not added
     * to heldKeys because nothing stays held.
     */
    public final void sendKeyPress(int keyCode) {
        if (!closed.get() && sessionReady) {
            if (controlCapability.input) {
                sendControl(BytesHelper.concat(ControlPackets.encodeHeader(0, keyCode), ControlPackets.encodeHeader(1, keyCode)));
                return;
            }
            ErrorUtils.stateError("CONTROL_UNSUPPORTED");
            return;
        }
        ErrorUtils.stateError("SESSION_NOT_READY");
    }

    /**
     * Injects text as UTF-8; the encoded length must be 1 to 4096 bytes, so an empty string is
     * also rejected as TEXT_TOO_LONG.
     */
    public final void sendText(String text) {
        if (!closed.get() && sessionReady) {
            if (controlCapability.text) {
                byte[] bytes = text.getBytes(TextCharsets.UTF_8);
                int length = bytes.length;
                if (1 <= length && length < 4097) {
                    // Text packet: type 9, an 8-byte zero, flag 1, the byte length, then the
                    // bytes; for example "hé" is 3 bytes and gives a 17-byte packet.
                    byte[] packet = ByteBuffer.allocate(bytes.length + 14).put((byte) 9).putLong(0L).put((byte) 1)
                            .putInt(bytes.length).put(bytes).array();
                    sendControl(packet);
                    return;
                }
                ErrorUtils.argumentError("TEXT_TOO_LONG");
                return;
            }
            ErrorUtils.stateError("TEXT_UNSUPPORTED");
            return;
        }
        ErrorUtils.stateError("SESSION_NOT_READY");
    }

    /**
     * Attaches, replaces or removes the control channel for the current media and republishes
     * status. The connection is opened outside controlLock and stateLock, then checked again and
     * installed under them.
     */
    public final void attachControlChannel(VcsClient target, AdbConnection adb, LinkedHashMap map, MediaSessionInfo config,
            ValueTransformer media) throws IOException, JSONException {
        synchronized (inputLock) {
            if (!isCurrentMedia(media)) {
                return;
            }
            // Without a new config nothing is done when the channel's presence and readiness
            // already match the ownership of the target.
            if (config == null && controlChannel != null == target.controlOwner && controlReady == target.controlOwner) {
                return;
            }
            MediaSessionInfo resolved;
            // Only the control owner opens a channel; a non-owner ends up with none, which
            // detaches any existing one.
            if (target.controlOwner) {
                if (config == null) {
                    resolved = CastUtils.resolvePipeline(target, sessionId, map);
                } else {
                    resolved = config;
                }
            } else {
                resolved = null;
            }
            ControlChannel3 channel;
            // A direct relay connection is tried first, with a flag taken from comparing the
            // target's release hash with a fixed value; when it returns null, an ADB TCP forward
            // to the same port is used instead.
            if (resolved != null && resolved.controlPort > 0) {
                int port = resolved.controlPort;
                ResourceCloser resources = media.resources;
                CastControlRelay direct = new CastControlRelay(context, adb, false);
                resources.register(direct);
                JSONObject metadata = target.runtimeIdentity;
                channel = direct.connect(CastUtils.areEqual(metadata != null ? metadata.optString("release_hash") : null,
                        "0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945"), port);
                // Both transports are registered with the media resources so that releasing the
                // media closes whichever was opened.
                if (channel == null) {
                    ResourceCloser tunnelResources = media.resources;
                    AdbStreamChannel tunnel = ProtocolUtils.openTcpForward(adb, port);
                    tunnelResources.register(tunnel);
                    Log.i("VmosCastTiming", "control_transport=adb_shared");
                    channel = tunnel;
                }
            } else {
                channel = null;
            }
            synchronized (controlLock) {
                synchronized (stateLock) {
                    // The media may have changed or ownership may have been lost while connecting,
                    // so the check is repeated under the locks and a stale channel is closed
                    // instead of installed.
                    if (!isCurrentMedia(media) || channel != null && !target.controlOwner) {
                        if (channel != null) {
                            ResourceUtils.closeQuietly(channel);
                        }
                        return;
                    }
                    ControlChannel3 previous = controlChannel;
                    controlChannel = channel;
                    // The release buffer is drained and discarded here because its input belonged
                    // to the previous channel.
                    releaseBuffer.drain();
                    controlCapability = channel != null ? controlProbe : new ControlCapability();
                    if (channel != null) {
                        // A working channel ends any recovery window and cancels its pending task.
                        media.playbackState.reset();
                        DelayedTask2 recovery = media.recoveryTask;
                        if (recovery != null) {
                            handler.removeCallbacks(recovery);
                        }
                        media.recoveryTask = null;
                        // A group session with known geometry becomes ready as soon as control is
                        // back.
                        if (groupSession && geometryVersion > 0L) {
                            sessionReady = true;
                        }
                    } else if (controlProbe.input) {
                        scheduleControlRecovery(media);
                        if (groupSession) {
                            sessionReady = false;
                        }
                    }
                    KeyValue sessionEntry = new KeyValue("session", sessionId);
                    KeyValue targetInputEntry = new KeyValue("target_input", String.valueOf(controlProbe.input));
                    KeyValue ownerEntry = new KeyValue("owner", String.valueOf(target.controlOwner));
                    KeyValue channelEntry = new KeyValue("channel", String.valueOf(channel != null));
                    ControlCapability probe = controlProbe;
                    boolean isOwner = target.controlOwner;
                    boolean hasChannel = channel != null;
                    String availabilityCode;
                    if (probe == null) {
                        availabilityCode = "CONTROL_CHECK_FAILED";
                    } else if (!probe.input) {
                        availabilityCode = probe.failureCode;
                        if (availabilityCode == null) {
                            availabilityCode = "CONTROL_UNSUPPORTED";
                        }
                    } else if (!isOwner) {
                        availabilityCode = "CONTROL_AUTHORITY_REQUIRED";
                    } else if (!hasChannel) {
                        availabilityCode = "CONTROL_CHANNEL_UNAVAILABLE";
                    } else {
                        availabilityCode = null;
                    }
                    String reportedCode = availabilityCode == null ? "NONE" : availabilityCode;
                    Analytics.track("control_availability", "control", MapUtils.mapOf(sessionEntry,
                            targetInputEntry, ownerEntry, channelEntry, new KeyValue("code", reportedCode)));
                    // Queued and held input is cleared because it was addressed to the previous
                    // channel.
                    synchronized (this) {
                        controlQueue.reset();
                        touchPoints.clear();
                        heldKeys.clear();
                        touchDown = false;
                    }
                    // The old channel is closed in the background so that locks are not held
                    // during a slow close.
                    if (previous != null) {
                        ResourceUtils.closeInBackground(previous);
                    }
                    controlReady = channel != null && target.controlOwner;
                    if (channel != null) {
                        // Each new channel gets its own reader thread bound to this media.
                        new Thread(new TaskRunnable(channel, this, media, 15), "cast-control-read").start();
                    }
                    // The published code explains a missing channel using the same order as
                    // publishStatus, preferring the media's recovery error.
                    StreamState2 phase = sessionReady ? StreamState2.STREAMING : StreamState2.PREPARING;
                    String code;
                    if (channel == null) {
                        code = media.playbackState.recoveryError();
                        if (code == null) {
                            ControlCapability currentProbe = controlProbe;
                            boolean owner = target.controlOwner;
                            if (currentProbe == null) {
                                code = "CONTROL_CHECK_FAILED";
                            } else if (!currentProbe.input) {
                                code = currentProbe.failureCode;
                                if (code == null) {
                                    code = "CONTROL_UNSUPPORTED";
                                }
                            } else if (!owner) {
                                code = "CONTROL_AUTHORITY_REQUIRED";
                            } else {
                                code = "CONTROL_CHANNEL_UNAVAILABLE";
                            }
                        }
                    } else {
                        code = null;
                    }
                    publishStatus(phase, code);
                }
            }
        }
    }

    /**
     * Detaches and closes a media pipeline. The recovery state is closed first so that no recovery
     * window can start, and if the media is current every session field tied to it is cleared
     * under stateLock.
     */
    public final void releaseMedia(ValueTransformer media) {
        try {
            synchronized (media) {
                ControlRecoveryState state = media.playbackState;
                CountDownLatch latch;
                synchronized (state) {
                    state.closed = true;
                    // Bumping the generation marks any recovery generation recorded before the
                    // close as old.
                    state.generation += 1L;
                    latch = null;
                    state.recoveringSince = null;
                    state.recoveryUnavailable = false;
                }
                DelayedTask2 recovery = media.recoveryTask;
                if (recovery != null) {
                    handler.removeCallbacks(recovery);
                }
                Runnable pending = media.pendingRunnable;
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
                ControlChannel3 channel;
                synchronized (stateLock) {
                    // Only the current media clears session state; releasing an already replaced
                    // media just closes it.
                    if (currentMedia == media) {
                        currentMedia = null;
                        sessionReady = false;
                        Runnable stillPending = media.pendingRunnable;
                        if (stillPending != null) {
                            handler.removeCallbacks(stillPending);
                        }
                        channel = controlChannel;
                        controlReady = false;
                        controlChannel = null;
                        decoder = null;
                        audioTunnel = null;
                        videoSession = null;
                        audioActive = false;
                        synchronized (this) {
                            controlQueue.reset();
                            touchPoints.clear();
                            heldKeys.clear();
                            touchDown = false;
                        }
                        // A request waiting on this media fails with MEDIA_CHANGED instead of
                        // waiting forever.
                        CompletableFuture<?> request = pendingRequest.getAndSet(null);
                        if (request != null) {
                            request.completeExceptionally(new IllegalStateException("MEDIA_CHANGED"));
                        }
                    } else {
                        channel = null;
                    }
                }
                // The detached channel is shut on its own thread; the latch lets this method wait
                // for it with a bound.
                if (channel != null) {
                    latch = new CountDownLatch(1);
                    new Thread(new TaskRunnable(this, latch, channel, 13), "cast-media-release").start();
                }
                if (latch != null) {
                    // The channel gets up to 300 ms before the media is closed, then up to another
                    // 1000 ms afterwards; if it still has not finished the session fails with
                    // CONTROL_FAILED, unless it is already closed.
                    latch.await(300L, TimeUnit.MILLISECONDS);
                }
                media.close();
                if (latch != null && !latch.await(1000L, TimeUnit.MILLISECONDS) && !closed.get()) {
                    failSession("CONTROL_FAILED");
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions unchanged without declaring them on this
            // method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pushes text to the target clipboard; empty text is allowed, and up to 16384 UTF-8 bytes.
     */
    public final void sendClipboard(String text) {
        if (!closed.get() && sessionReady && controlCapability.text) {
            byte[] bytes = text.getBytes(TextCharsets.UTF_8);
            if (bytes.length <= 16384) {
                // Same layout as sendText but with flag 0.
                byte[] packet = ByteBuffer.allocate(bytes.length + 14).put((byte) 9).putLong(0L).put((byte) 0)
                        .putInt(bytes.length).put(bytes).array();
                sendControl(packet);
                return;
            }
            ErrorUtils.argumentError("CLIPBOARD_TOO_LARGE");
            return;
        }
        ErrorUtils.stateError("SESSION_NOT_READY");
    }

    /**
     * Shows or hides the session. Group sessions only record the flag and pause through a
     * visibility condition; other sessions stop input, switch the decoder and audio, and restart
     * the frame watchdog.
     */
    public final void setVisible(boolean visible) {
        if (!closed.get() && !failed.get()) {
            if (groupSession) {
                this.visible = visible;
                pauseMedia(new VisibilityCheck(this, visible, 0));
                return;
            }
            // Setting the current value again does nothing, so repeated visibility callbacks do
            // not publish extra events.
            synchronized (this) {
                if (this.visible == visible) {
                    return;
                }
                this.visible = visible;
                sessionReady = false;
                // On hide, input state is dropped and an empty write request is appended straight
                // to the queue's deque with the next sequence number, outside offer.
                if (!visible) {
                    controlQueue.reset();
                    touchPoints.clear();
                    heldKeys.clear();
                    touchDown = false;
                    BufferedPacketQueue queue = controlQueue;
                    boolean offered;
                    synchronized (queue) {
                        offered = queue.queue.offerLast(new WriteRequest(new byte[0], queue.nextSequence, true, true));
                    }
                    if (!offered) {
                        throw new IllegalStateException("CONTROL_QUEUE_FULL");
                    }
                }
            }
            // The decoder is deactivated before status is published when hiding, and reactivated
            // only after it when showing.
            if (!visible) {
                VideoDecoder videoDecoder = decoder;
                if (videoDecoder != null) {
                    videoDecoder.setActive(false);
                }
            }
            ValueTransformer media = this.currentMedia;
            if (media != null) {
                Runnable pending = media.pendingRunnable;
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
            }
            // Becoming visible restarts the 15-second watchdog for the first frame, stored on the
            // media so that later calls can cancel it.
            if (visible && media != null && isCurrentMedia(media)) {
                StartupWatchdog timeout = new StartupWatchdog(this, media, 4);
                media.pendingRunnable = timeout;
                handler.postDelayed(timeout, 15000L);
            }
            KeyValue sessionEntry = new KeyValue("session", sessionId);
            KeyValue enabledEntry = new KeyValue("enabled", String.valueOf(visible));
            String mode = media != null ? "retained" : "pending";
            Analytics.track("session_visibility", "control",
                    MapUtils.mapOf(sessionEntry, enabledEntry, new KeyValue("mode", mode)));
            publishStatus(StreamState2.PREPARING, null);
            if (visible) {
                VideoDecoder videoDecoder = decoder;
                if (videoDecoder != null) {
                    videoDecoder.setActive(true);
                }
            }
            AudioSession tunnel = this.audioTunnel;
            if (tunnel != null) {
                // Audio follows visibility, and it plays only when it was requested.
                tunnel.requestAudio(visible && audioRequested, new AudioStateCallback(15));
            }
        }
    }

    /**
     * Locks or unlocks input. Pending and held input is dropped, and the release buffer is written
     * straight to the channel instead of going through the queue.
     */
    public final void setInputLocked(boolean locked) throws IOException {
        synchronized (controlLock) {
            ensureNotCancelled();
            byte[] data;
            synchronized (this) {
                this.inputLocked = locked;
                controlQueue.reset();
                touchPoints.clear();
                heldKeys.clear();
                touchDown = false;
                data = releaseBuffer.drain();
            }
            // Having release bytes but no channel is reported as CONTROL_UNSUPPORTED.
            if (data.length != 0) {
                ControlChannel3 channel = controlChannel;
                if (channel == null) {
                    throw new IllegalStateException("CONTROL_UNSUPPORTED");
                }
                channel.write(data);
            }
        }
    }

    /**
     * Tears the session down once. In order it stops readiness, closes the resource scope and
     * service handle, stops audio and timers, publishes CLOSING, unregisters watchers, releases
     * held input, then closes video, ADB, media, target and decoder, and posts final disposal to
     * the main thread.
     */
    public final void shutdown(String code) {
        try {
            // Only the first caller proceeds; later calls, including close after a failure
            // cleanup, return at once.
            if (!closed.compareAndSet(false, true)) {
                return;
            }
            sessionReady = false;
            sessionTracker.finish();
            resourceScope.close();
            // The handle is taken atomically so that a concurrent connect that sees the closed
            // flag cannot close it a second time.
            AutoCloseable handle = connectionHandle.getAndSet(null);
            if (handle != null) {
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else if (handle instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) handle;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    if (!(handle instanceof TypedArray)) {
                        ErrorUtils.unreachable();
                        return;
                    }
                    ((TypedArray) handle).recycle();
                }
            }
            AudioSession tunnel = this.audioTunnel;
            if (tunnel != null) {
                tunnel.close();
            }
            handler.removeCallbacks(connectTimeout);
            ValueTransformer media = this.currentMedia;
            if (media != null) {
                Runnable pending = media.pendingRunnable;
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
            }
            // CLOSING is published before the watchers and transports go away, while status still
            // has data to report.
            publishStatus(StreamState2.CLOSING, code);
            NetworkWatcher watcher = this.networkCallback;
            if (watcher != null) {
                // Unregistering can throw if the callback is no longer registered, so failure here
                // is ignored.
                try {
                    context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(watcher);
                } catch (Throwable ignored) {
                    // the callback may already be unregistered
                }
            }
            this.networkCallback = null;
            ClipboardWatcher clipListener = this.clipboardListener;
            if (clipListener != null) {
                context.getSystemService(ClipboardManager.class).removePrimaryClipChangedListener(clipListener);
            }
            this.clipboardListener = null;
            ClipboardState clipboard = this.clipboardState;
            // Bumping the clipboard version and dropping the last text keeps a late clipboard
            // callback from treating old text as already synced.
            synchronized (clipboard) {
                clipboard.version += 1L;
                clipboard.lastText = null;
            }
            byte[] releaseBytes;
            synchronized (this) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Release packets for the single touch, each pointer and each held key are
                // gathered into one buffer so they go out in a single write.
                if (touchDown && videoSize.width > 0) {
                    stream.write(ControlPackets.encodeTouch(1, 0.5, 0.5, videoSize.width, videoSize.height, -2L));
                }
                for (Map.Entry<Long, KeyValue> entry : touchPoints.entrySet()) {
                    long pointerId = entry.getKey().longValue();
                    KeyValue point = entry.getValue();
                    stream.write(ControlPackets.encodeTouch(1, ((Number) point.first).doubleValue(),
                            ((Number) point.second).doubleValue(), videoSize.width, videoSize.height, pointerId));
                }
                Iterator<Integer> iterator = heldKeys.iterator();
                while (iterator.hasNext()) {
                    int keyCode = iterator.next().intValue();
                    if (1 > keyCode || keyCode >= 289) {
                        throw new IllegalArgumentException("INVALID_KEY");
                    }
                    byte[] packet = ByteBuffer.allocate(14).put((byte) 0).put((byte) 1).putInt(keyCode).putInt(0)
                            .putInt(0).array();
                    stream.write(packet);
                }
                touchPoints.clear();
                heldKeys.clear();
                touchDown = false;
                releaseBytes = stream.toByteArray();
            }
            // The release write runs on its own thread and gets at most 500 ms, so a stuck
            // connection cannot block shutdown.
            if (releaseBytes.length != 0) {
                CountDownLatch latch = new CountDownLatch(1);
                new Thread(new TaskRunnable(this, latch, releaseBytes, 12), "cast-input-release").start();
                latch.await(500L, TimeUnit.MILLISECONDS);
            }
            VideoRelaySession relay = videoSession;
            if (relay != null) {
                relay.close();
            }
            videoSession = null;
            AdbConnection connection = adbConnection;
            if (connection != null) {
                connection.close();
            }
            // A running wake request is completed with a STALE_SESSION failure.
            OneShotResult request = wakeRequest.getAndSet(null);
            if (request != null) {
                IllegalStateException error = new IllegalStateException("STALE_SESSION");
                request.complete(new Result.Failure(error));
            }
            // The current media is released after the ADB connection closes, so the channel close
            // in releaseMedia does not wait on a live link.
            ValueTransformer current = this.currentMedia;
            if (current != null) {
                releaseMedia(current);
            }
            AudioSession remainingTunnel = this.audioTunnel;
            if (remainingTunnel != null) {
                remainingTunnel.close();
            }
            this.audioTunnel = null;
            audioActive = false;
            CompletableFuture<?> pending = pendingRequest.getAndSet(null);
            if (pending != null) {
                pending.completeExceptionally(new IllegalStateException("STALE_SESSION"));
            }
            VcsClient target = this.targetDevice;
            if (target != null) {
                target.close();
            }
            this.targetDevice = null;
            // The queue is reset and then given the empty packet, so nothing queued earlier is
            // written after shutdown.
            controlQueue.reset();
            controlQueue.offer(emptyPacket, false);
            // The decoder is closed under stateLock, matching the lock that reconfigureVideo uses
            // to replace it.
            synchronized (stateLock) {
                VideoDecoder videoDecoder = decoder;
                if (videoDecoder != null) {
                    videoDecoder.close();
                }
                decoder = null;
            }
            // Final disposal runs on the main thread after all the above has been posted.
            handler.post(new DisposeTask(this, code, 0));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts connecting to address and port. Non-group sessions first start the foreground cast
     * service, then a network watcher is registered, CONNECTING is published, a 60-second timeout
     * is armed and the connect thread is started.
     */
    public final void connect(String address, int port) {
        AtomicReference<AutoCloseable> reference = connectionHandle;
        boolean group = this.groupSession;
        Context appContext = this.context;
        if (!group) {
            try {
                // If shutdown ran while the service was starting, the handle stored here is taken
                // back and closed, because shutdown may already have looked at the empty slot.
                reference.set(CastConnectionService.lockRegistry.startCastService(appContext, new ConnectionListener(this, 1)));
                if (closed.get()) {
                    AutoCloseable handle = reference.getAndSet(null);
                    if (handle != null) {
                        ResourceUtils.closeHandle(handle);
                    }
                    return;
                }
            } catch (Exception e) {
                failSession("CONNECTION_FAILED");
                return;
            }
        }
        // A failed network registration is tolerated; the session runs without network callbacks
        // and shutdown then has nothing to unregister.
        ConnectivityManager connectivity = appContext.getSystemService(ConnectivityManager.class);
        NetworkWatcher watcher = networkCallback = new NetworkWatcher(1, this);
        try {
            connectivity.registerDefaultNetworkCallback(watcher);
        } catch (Exception e) {
            networkCallback = null;
        }
        publishStatus(StreamState2.CONNECTING, null);
        handler.postDelayed(connectTimeout, 60000L);
        new Thread(new SessionConnectTask(this, address, port), "cast-session").start();
    }

    /**
     * Runs on the connect path for a media object: opens video over a direct TLS relay or falls
     * back to an ADB forward, attaches control and audio, then reads video frames until the media
     * is no longer current. Watchdogs and timeouts are posted along the way and removed as each
     * stage completes.
     */
    public final void startVideo(AdbConnection adb, VcsClient target, LinkedHashMap map, ValueTransformer media)
            throws IOException, InterruptedException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, CertificateEncodingException, JSONException {
        try {
            // A 45-second startup watchdog is registered for removal with the media resources, so
            // it is cancelled whenever the media closes.
            StartupWatchdog startTimeout = new StartupWatchdog(this, media, 1);
            media.resources.register(new CallbackRemover(this, startTimeout, 0));
            handler.postDelayed(startTimeout, 45000L);
            if (!isCurrentMedia(media)) {
                handler.removeCallbacks(startTimeout);
                return;
            }
            File cacheDir = context.getCacheDir();
            new File(cacheDir, "vmos-replay.arm");
            // The pipeline gives the video, control and audio ports used below.
            MediaSessionInfo config = CastUtils.resolvePipeline(target, sessionId, map);
            tracer.mark("shared_pipeline");
            Log.i("VmosCastTiming", "video_source=vcs pipeline=" + config.pipeline + " reused=" + config.reused
                    + " encoding_limit_fps=" + encodingLimitFps + " max_size=" + CastUtils.maxSize(castSpec));
            ResourceCloser resources = media.resources;
            VideoRelaySession relay = new VideoRelaySession(context, adb);
            resources.register(relay);
            videoSession = relay;
            ensureNotCancelled();
            int videoPort = config.videoPort;
            int fpsLimit = this.encodingLimitFps;
            // A video port outside 1 to 65535 ends startup with VCS_MEDIA_INVALID.
            if (1 <= videoPort && videoPort < 65536) {
                // The relay's own 8-second timeout covers the direct path only and is removed in
                // the finally block.
                relay.handler.postDelayed(relay.timeoutCallback, 8000L);
                byte[] nonce = null;
                TlsVideoServer server = null;
                BufferedInputStream directStream;
                try {
                    if (relay.cancelled.get()) {
                        throw new IllegalStateException("CANCELLED");
                    }
                    // The certificate and private key from the key store are served by a TLS
                    // server listening on the local address of the ADB socket.
                    KeyState keyMaterial = new KeyState(true);
                    Certificate storedCertificate = ((KeyStore) keyMaterial.keyStore)
                            .getCertificate((String) keyMaterial.keyAlias);
                    X509Certificate certificate = (X509Certificate) storedCertificate;
                    Key storedKey = ((KeyStore) keyMaterial.keyStore).getKey((String) keyMaterial.keyAlias, null);
                    PrivateKey key = (PrivateKey) storedKey;
                    SSLContext sslContext = SSLContext.getInstance("TLS", Conscrypt.newProvider());
                    KeyManager[] managers = new StaticKeyManager[]{new StaticKeyManager(certificate, key)};
                    SecureRandom random = new SecureRandom();
                    sslContext.init(managers, null, random);
                    // A fresh 32-byte nonce is sent to the relay with the config and wiped after
                    // the connection is accepted and again in the finally block.
                    nonce = new byte[32];
                    new SecureRandom().nextBytes(nonce);
                    InetAddress localAddress = adb.socket.getLocalAddress();
                    server = new TlsVideoServer(sslContext, localAddress, nonce, relay.tasks);
                    byte[] relayJar = DeviceUtils.loadVerifiedAsset(context);
                    // The relay jar gets a random file name per run, and the shell command deletes
                    // it once app_process exits.
                    String relayPath = "/data/local/tmp/vmos-video-relay-" + UUID.randomUUID() + ".jar";
                    relay.pendingUrl.set(relayPath);
                    adb.push(relayPath, relayJar);
                    if (relay.cancelled.get()) {
                        throw new IllegalStateException("CANCELLED");
                    }
                    AdbStream shell = adb.openStream("shell:CLASSPATH=" + relayPath
                            + " app_process / com.galtator.cast.mobile.relay.DirectVideoRelay; rm -f " + relayPath);
                    relay.pendingVideo.set(shell);
                    if (relay.cancelled.get()) {
                        throw new IllegalStateException("CANCELLED");
                    }
                    String hostAddress = adb.socket.getLocalAddress().getHostAddress();
                    int serverPort = server.port;
                    // The relay receives the SHA-256 fingerprint of the certificate with the
                    // server address and port.
                    byte[] fingerprint = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
                    DirectVideoConfig relayConfig;
                    // Because the port was checked as at least 1 just above, the first branch is
                    // the one taken here.
                    if (videoPort != 0) {
                        relayConfig = new DirectVideoConfig("vcs_shared", "vcs_shared_aux", hostAddress, serverPort, 2,
                                fingerprint, nonce, videoPort, false, fpsLimit, true, true);
                    } else {
                        boolean enabled = videoPort != 0;
                        relayConfig = new DirectVideoConfig("vcs_shared", "vcs_shared_aux", hostAddress, serverPort, 2,
                                fingerprint, nonce, videoPort, enabled, fpsLimit, enabled, false);
                    }
                    ByteArrayOutputStream encodedConfig = new ByteArrayOutputStream();
                    relayConfig.writeTo(encodedConfig);
                    byte[] configBytes = encodedConfig.toByteArray();
                    // The serialized config and its shared secret are zeroed right after writing,
                    // even if the write fails.
                    try {
                        shell.write(configBytes);
                    } finally {
                        Arrays.fill(configBytes, 0, configBytes.length, (byte) 0);
                        byte[] secret = relayConfig.sharedSecret;
                        Arrays.fill(secret, 0, secret.length, (byte) 0);
                    }
                    Socket socket = server.accept();
                    // best-effort TCP keepalive tuning: idle, interval and probe count
                    try {
                        ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
                        try {
                            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                            int level = OsConstants.IPPROTO_TCP;
                            Os.setsockoptInt(fileDescriptor, level, 4, 15);
                            Os.setsockoptInt(fileDescriptor, level, 5, 5);
                            Os.setsockoptInt(fileDescriptor, level, 6, 3);
                        } catch (Throwable e) {
                            CloseUtils.closeFinally(descriptor, e);
                            throw e;
                        }
                        descriptor.close();
                    } catch (Throwable ignored) {
                    }
                    Arrays.fill(nonce, 0, 32, (byte) 0);
                    QueueInputStream shellInput = shell.reader;
                    // The relay's first line on the shell, up to 16384 bytes, must read VDR_READY
                    // after a trailing carriage return is removed; any other line, or end of
                    // stream, aborts the direct path.
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    while (true) {
                        if (line.size() >= 16384) {
                            throw new IllegalStateException("VCS_CONTROL_TOO_LARGE");
                        }
                        int read = shellInput.read();
                        if (read < 0) {
                            throw new IllegalStateException("VCS_CONTROL_CLOSED");
                        }
                        // Byte 10 is the newline that ends the line.
                        if (read != 10) {
                            line.write(read);
                            continue;
                        }
                        String text = LineUtils.trimEnd(line.toString("UTF-8"), '\r');
                        if (!CastUtils.areEqual(text, "VDR_READY")) {
                            throw new IllegalStateException("DIRECT_VIDEO_START_FAILED");
                        }
                        if (relay.cancelled.get()) {
                            throw new IllegalStateException("CANCELLED");
                        }
                        // A secure config starts a daemon ack writer on the socket, with
                        // cancellation checked again once it has been published.
                        if (relayConfig.secure) {
                            OutputStream outputStream = socket.getOutputStream();
                            VideoAckWriter ackWriter = new VideoAckWriter(outputStream, new RelayCallback(relay, 0),
                                    relayConfig.secure);
                            relay.activeStream.set(ackWriter);
                            if (relay.cancelled.get()) {
                                VideoAckWriter previous = (VideoAckWriter) relay.activeStream.getAndSet(null);
                                if (previous != null) {
                                    previous.close();
                                }
                                throw new IllegalStateException("CANCELLED");
                            }
                            Thread thread = new Thread(new SwitchRunnable(9, ackWriter), "cast-video-ack");
                            thread.setDaemon(true);
                            thread.start();
                        }
                        InputStream inputStream = socket.getInputStream();
                        // Video is read through a 16 KiB buffer on the accepted socket.
                        directStream = new BufferedInputStream(inputStream, 16384);
                        break;
                    }
                } catch (Exception e) {
                    // A failure before the TLS server accepted a connection falls back to ADB when
                    // it is a timeout or bind error, or, once the relay was cancelled, a socket
                    // error or CANCELLED; after a connection any failure is fatal.
                    boolean fallbackAllowed = relay.cancelled.get();
                    boolean recoverable;
                    if (server == null || !server.connected) {
                        if (!(e instanceof SocketTimeoutException) && !(e instanceof BindException)) {
                            if (!fallbackAllowed) {
                                recoverable = false;
                            } else {
                                recoverable = e instanceof SocketException
                                        || CastUtils.areEqual(e.getMessage(), "CANCELLED");
                            }
                        } else {
                            recoverable = true;
                        }
                    } else {
                        recoverable = false;
                    }
                    // The relay is closed on every failure, and the error is rethrown when the
                    // failure is not recoverable.
                    relay.close();
                    if (!recoverable) {
                        throw e;
                    }
                    directStream = null;
                } finally {
                    if (nonce != null) {
                        Arrays.fill(nonce, 0, nonce.length, (byte) 0);
                    }
                    relay.handler.removeCallbacks(relay.timeoutCallback);
                }
                ensureNotCancelled();
                InputStream videoInput;
                // A null direct stream means fallback: video comes through an ADB TCP forward
                // registered with the media resources.
                if (directStream == null) {
                    ResourceCloser tunnelResources = media.resources;
                    AdbStreamChannel tunnel = ProtocolUtils.openTcpForward(adb, config.videoPort);
                    tunnelResources.register(tunnel);
                    videoInput = tunnel.input;
                } else {
                    videoInput = directStream;
                }
                Log.i("VmosCastTiming", "video_transport=".concat(directStream != null ? "tls_direct" : "adb_shared"));
                // Control is attached with the resolved config; if the outcome still does not
                // match ownership, a second attempt resolves the pipeline again.
                attachControlChannel(target, adb, map, config, media);
                if (controlChannel != null != target.controlOwner) {
                    attachControlChannel(target, adb, map, null, media);
                }
                // Audio needs a non-group session and a local port; the tunnel is published only
                // if the media is still current.
                if (!groupSession && config.localPort > 0) {
                    ResourceCloser audioResources = media.resources;
                    FileNode errorHandler = new FileNode(this, media, 0);
                    DispatchLambda opener = new DispatchLambda(this, adb, config, 1);
                    FileUtils eventHandler = new FileUtils(this, media, 0);
                    AudioSession tunnel = new AudioSession(context, errorHandler, opener, eventHandler);
                    audioResources.register(tunnel);
                    synchronized (stateLock) {
                        if (!isCurrentMedia(media)) {
                            throw new IllegalStateException("MEDIA_CHANGED");
                        }
                        audioTunnel = tunnel;
                    }
                    if (audioRequested && visible) {
                        tunnel.requestAudio(true, new AudioStateCallback(14));
                    }
                } else if (audioRequested) {
                    // Audio that was requested but cannot be provided is reported through
                    // audioStatus.
                    audioStatus = "AUDIO_UNAVAILABLE";
                }
                tracer.mark("tunnels_open");
                // Tunnels are open, so the startup and connect timeouts are removed and
                // AWAITING_FRAME is published.
                handler.removeCallbacks(startTimeout);
                handler.post(new StartupWatchdog(this, media, 2));
                handler.removeCallbacks(connectTimeout);
                publishStatus(StreamState2.AWAITING_FRAME, null);
                // The frame watchdog is always registered for removal with the media, but posted
                // only for visible non-group sessions.
                StartupWatchdog frameTimeout = new StartupWatchdog(this, media, 3);
                media.pendingRunnable = frameTimeout;
                media.resources.register(new CallbackRemover(this, frameTimeout, 1));
                if (!groupSession && visible) {
                    handler.postDelayed(frameTimeout, 15000L);
                }
                // The media may have been replaced while tunnels opened; the stream is then left
                // unread.
                if (!isCurrentMedia(media)) {
                    handler.removeCallbacks(frameTimeout);
                    return;
                }
                // stream header: 64-byte prefix, codec id, then width and height
                DataInputStream header = new DataInputStream(videoInput);
                header.readFully(new byte[64]);
                // Anything other than the expected codec id ends with UNSUPPORTED_CODEC; width and
                // height must each be 1 to 16384.
                if (header.readInt() == 1748121140) {
                    int width = header.readInt();
                    int height = header.readInt();
                    if (1 <= width && width < 16385 && 1 <= height && height < 16385) {
                        reconfigureVideo(new VideoSize(width, height), media);
                        // Each frame is an 8-byte header followed by a 4-byte length and the
                        // payload; the loop stops when the media is no longer current.
                        while (isCurrentMedia(media)) {
                            DataInputStream frameInput = new DataInputStream(videoInput);
                            long frameHeader = frameInput.readLong();
                            int size = frameInput.readInt();
                            // A payload size of 0 or above 8388608 bytes is reported as
                            // INVALID_VIDEO_SIZE.
                            if (1 > size || size >= 8388609) {
                                ErrorUtils.argumentError("INVALID_VIDEO_SIZE");
                                break;
                            }
                            byte[] data = new byte[size];
                            frameInput.readFully(data);
                            // The top two bits of the header are masked off; for example a header
                            // of 0x8000000000001000 gives a config frame with time 4096.
                            long presentationTime = frameHeader & 0x3fffffffffffffffL;
                            // the sign bit marks a codec configuration frame
                            boolean isConfig = frameHeader < 0L;
                            DecodePacket frame = new DecodePacket(presentationTime, isConfig, data);
                            if (!isCurrentMedia(media)) {
                                break;
                            }
                            // On the direct path each payload is acknowledged to the relay by its
                            // byte count.
                            if (directStream != null) {
                                relay.acknowledgeBytes(data.length);
                            }
                            // A config frame whose parsed size differs from the current one
                            // triggers a reconfiguration before the frame is queued.
                            if (isConfig) {
                                SpsInfo info = CastUtils.parseSps(data);
                                VideoSize parsedSize;
                                if (info != null) {
                                    parsedSize = new VideoSize(info.width, info.height);
                                } else {
                                    parsedSize = null;
                                }
                                if (parsedSize != null && !CastUtils.areEqual(parsedSize, videoSize)) {
                                    reconfigureVideo(parsedSize, media);
                                }
                            }
                            // Group sessions do not decode; their first non-config frame marks the
                            // session ready and cancels the frame watchdog.
                            if (groupSession) {
                                if (!isConfig && !sessionReady) {
                                    sessionReady = true;
                                    Runnable pending = media.pendingRunnable;
                                    if (pending != null) {
                                        handler.removeCallbacks(pending);
                                    }
                                    publishStatus(StreamState2.PREPARING, null);
                                }
                                continue;
                            }
                            VideoDecoder videoDecoder;
                            // The decoder is read under stateLock so that it is not taken while
                            // reconfigureVideo is replacing it.
                            synchronized (stateLock) {
                                if (isCurrentMedia(media)) {
                                    videoDecoder = decoder;
                                } else {
                                    videoDecoder = null;
                                }
                            }
                            if (videoDecoder != null) {
                                videoDecoder.queueFrame(frame);
                                continue;
                            }
                            // No decoder while the media is still current is reported as
                            // DECODER_NOT_READY; a media that changed just ends the loop.
                            if (isCurrentMedia(media)) {
                                ErrorUtils.stateError("DECODER_NOT_READY");
                                return;
                            }
                        }
                        return;
                    }
                    ErrorUtils.argumentError("INVALID_GEOMETRY");
                    return;
                }
                ErrorUtils.argumentError("UNSUPPORTED_CODEC");
                return;
            }
            ErrorUtils.argumentError("VCS_MEDIA_INVALID");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the local clipboard to the target when syncing is on and input is ready. Text equal to
     * the last sent text or over 16384 bytes is skipped, and lastText is updated only after a
     * successful send.
     */
    public final void syncClipboard() {
        ClipboardState clipboard = this.clipboardState;
        // readinessCheck is invoked before the clipboard lock is taken.
        boolean allowed = !closed.get() && !failed.get() && sessionReady && controlCapability.text
                && ((Boolean) readinessCheck.invoke()).booleanValue();
        synchronized (clipboard) {
            if (clipboard.synced && allowed) {
                String text = null;
                try {
                    // Only the first item's text is used; a clipboard read that throws is treated
                    // as no text.
                    ClipData primaryClip = context.getSystemService(ClipboardManager.class).getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        ClipData.Item item = primaryClip.getItemAt(0);
                        if (item != null) {
                            CharSequence itemText = item.getText();
                            if (itemText != null) {
                                text = itemText.toString();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (text != null) {
                    boolean send = true;
                    // The inner lock is on the same object and is reentrant; it keeps the
                    // comparison with lastText consistent with remember.
                    synchronized (clipboard) {
                        if (clipboard.synced && !text.equals(clipboard.lastText)) {
                            byte[] bytes = text.getBytes(TextCharsets.UTF_8);
                            if (bytes.length > 16384) {
                                send = false;
                            }
                        } else {
                            send = false;
                        }
                    }
                    if (send) {
                        try {
                            sendClipboard(text);
                            clipboard.remember(text);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a single-touch event for the given geometry. DOWN is refused while a contact is down
     * or 10 pointers are tracked, and every other action needs a contact down.
     */
    public final void sendTouch(long geometry, InputEvent2 action, double x, double y) {
        synchronized (this) {
            // A geometry from before the last reconfiguration fails as STALE_SESSION, so a touch
            // is never scaled to the wrong frame.
            if (closed.get() || !sessionReady || geometry != geometryVersion) {
                throw new IllegalStateException("STALE_SESSION");
            }
            if (controlCapability.input && controlReady) {
                VcsClient target = this.targetDevice;
                if (target != null && target.controlOwner) {
                    // Action ordinals map to wire codes 0, 2, 1 and 3.
                    int ordinal = action.ordinal();
                    int code;
                    if (ordinal == 0) {
                        code = 0;
                    } else if (ordinal == 1) {
                        code = 2;
                    } else if (ordinal == 2) {
                        code = 1;
                    } else if (ordinal == 3) {
                        code = 3;
                    } else {
                        throw new NoMatchingBranchException();
                    }
                    boolean down = this.touchDown;
                    if (code == 0) {
                        if (down) {
                            throw new IllegalStateException("TOUCH_ALREADY_DOWN");
                        }
                        if (touchPoints.size() >= 10) {
                            throw new IllegalStateException("POINTER_LIMIT");
                        }
                    } else if (!down) {
                        throw new IllegalStateException("TOUCH_NOT_DOWN");
                    }
                    // Pointer id -2 marks the single-touch stream in the packet.
                    byte[] packet = ControlPackets.encodeTouch(code, x, y, videoSize.width, videoSize.height, -2L);
                    // With a timestamp override the 8-byte time is appended in a 40-byte buffer,
                    // leaving room for at most 32 bytes of touch packet, and the first byte
                    // becomes 22 to mark the timed form.
                    Long timestamp = timestampOverride;
                    if (timestamp != null) {
                        long value = timestamp;
                        packet = ByteBuffer.allocate(40).put(packet).putLong(value).array();
                        packet[0] = 22;
                    }
                    if (!controlQueue.offer(packet, false)) {
                        failSession("CONTROL_QUEUE_FULL");
                        throw new IllegalStateException("CONTROL_QUEUE_FULL");
                    }
                    // Codes 1 and 3 end the contact; codes 0 and 2 leave it down.
                    this.touchDown = !(code == 1 || code == 3);
                    return;
                }
            }
            throw new IllegalStateException("CONTROL_UNSUPPORTED");
        }
    }

    /**
     * Sends a multi-touch event for one pointer id from 0 to 2147483647. The pointer table is
     * updated only after the packet is accepted.
     */
    public final void sendPointer(long geometry, long pointerId, InputEvent2 action, double x, double y) {
        synchronized (this) {
            if (closed.get() || !sessionReady || geometry != geometryVersion || !controlCapability.input) {
                throw new IllegalStateException("STALE_SESSION");
            }
            if (0L > pointerId || pointerId >= 2147483648L) {
                throw new IllegalArgumentException("INVALID_POINTER");
            }
            // A new pointer must not already be down, and with the single-touch contact counted
            // the total stays below 10.
            if (action == InputEvent2.DOWN) {
                if (touchPoints.containsKey(pointerId) || touchPoints.size() + (touchDown ? 1 : 0) >= 10) {
                    throw new IllegalStateException("POINTER_LIMIT");
                }
            } else if (!touchPoints.containsKey(pointerId)) {
                throw new IllegalStateException("POINTER_NOT_DOWN");
            }
            // Ordinal 0 maps to code 0, 1 to code 2, and any other to code 1, which releases the
            // pointer.
            int ordinal = action.ordinal();
            int code;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    code = 1;
                } else {
                    code = 2;
                }
            } else {
                code = 0;
            }
            byte[] packet = ControlPackets.encodeTouch(code, x, y, videoSize.width, videoSize.height, pointerId);
            Long timestamp = timestampOverride;
            if (timestamp != null) {
                long value = timestamp;
                packet = ByteBuffer.allocate(40).put(packet).putLong(value).array();
                packet[0] = 22;
            }
            sendControl(packet);
            // A released pointer is forgotten; any other action stores its position for later
            // release packets.
            if (code == 1) {
                touchPoints.remove(Long.valueOf(pointerId));
            } else {
                touchPoints.put(pointerId, new KeyValue(x, y));
            }
        }
    }

    /**
     * Routes a touch to the single-touch or pointer path, attaching a target timestamp when the
     * channel is a direct relay with a known clock offset.
     */
    public final synchronized void dispatchTouch(long geometry, long pointerId, InputEvent2 action, double x, double y,
            long eventTimeMicros) {
        ControlChannel3 channel = controlChannel;
        CastControlRelay direct;
        if (channel instanceof CastControlRelay) {
            direct = (CastControlRelay) channel;
        } else {
            direct = null;
        }
        Number clockOffset;
        Long timestamp;
        // The event time is turned into milliseconds and shifted by the offset; for example
        // 5000000 µs with an offset of 200 gives 5200.
        if (direct != null && (clockOffset = direct.timeOffset) != null) {
            long offset = clockOffset.longValue();
            timestamp = eventTimeMicros / 1000L + offset;
        } else {
            timestamp = null;
        }
        // The override is set only for the nested call, which runs under the same monitor, and is
        // cleared in finally even if the send throws.
        timestampOverride = timestamp;
        try {
            // Pointer id -2 selects the single-touch path.
            if (pointerId == -2L) {
                sendTouch(geometry, action, x, y);
            } else {
                sendPointer(geometry, pointerId, action, x, y);
            }
        } finally {
            timestampOverride = null;
        }
    }

    /**
     * Starts or stops clipboard syncing to match the synced flag: while syncing it adds the
     * listener once and syncs at once; otherwise it removes any listener.
     */
    public final void updateClipboardSync() {
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        if (clipboardState.synced && !closed.get()) {
            if (this.clipboardListener == null) {
                clipboard.addPrimaryClipChangedListener(this.clipboardListener = new ClipboardWatcher(this));
            }
            syncClipboard();
            return;
        }
        ClipboardWatcher clipListener = this.clipboardListener;
        if (clipListener != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
        this.clipboardListener = null;
    }

    /**
     * Rethrows any throwable, checked ones included, without a throws clause; the generic cast is
     * erased, so the same object propagates and callers write throw sneakyThrow(e) to end the
     * method.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
