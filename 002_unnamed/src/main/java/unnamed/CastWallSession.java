/*
 * Shows one remote screen as a stream of JPEG frames read from a WebSocket and painted into a
 * Flutter texture surface. readFrames is the blocking reader: it checks each frame's sequence and
 * size, draws it under surfaceLock, waits on ackQueue, then acknowledges the frame and may request
 * a new width. sessionState.version tags each stream run, and a reader whose version no longer
 * matches exits. stop sets stopRequested once, shuts the worker, may schedule a reconnect task,
 * wakes the reader and starts a cleanup thread. release frees the producer and completes the
 * queued stop callbacks.
 */
package unnamed;

import io.flutter.view.TextureRegistry;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastWallSession {
    public final CastPreviewManager host;
    public final String sessionId;
    public final String deviceAddress;
    public final int port;
    public final String serviceName;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    /**
     * Set once, by the first stop call; the reader loop, the draw block and pauseMedia all check
     * it.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * Gives each event from notifyState a strictly increasing number.
     */
    public final AtomicLong sequenceCounter = new AtomicLong();
    /**
     * Guards the surface resize and draw in readFrames together with the stop check made inside
     * it.
     */
    public final Object surfaceLock = new Object();
    public volatile PreviewViewport previewSize;
    /**
     * One-slot handoff: readFrames blocks in take after each frame until a token is offered.
     * pauseMedia and stop both offer one, so a blocked reader wakes.
     */
    public final ArrayBlockingQueue ackQueue = new ArrayBlockingQueue(1);
    /**
     * Stop callbacks waiting for release; each is called once with the release result and then
     * dropped.
     */
    public final ArrayList pendingCallbacks = new ArrayList();
    /**
     * Held by pauseMedia while it checks the stop flag and the pause condition and captures the
     * connection.
     */
    public final Object callbackLock = new Object();
    public final PlaybackState sessionState;
    public final PreviewTimeoutTask timeoutTask;
    public final PreviewTimeoutTask retryTask;
    public EmptyState worker;
    public volatile VcsClient channel;
    public volatile AdbConnection scheduler;
    public volatile WebSocketClient connection;
    public volatile boolean connected;
    public volatile boolean closed;
    /**
     * cleanedUp and cleanupError are written by release; stop uses them to answer at once or to
     * retry release.
     */
    public boolean cleanedUp;
    public Throwable cleanupError;
    /**
     * Set by stop, or to CLEANUP_FAILED by release; when non-null, release reports FAILED instead
     * of STOPPED.
     */
    public String failureReason;
    public volatile boolean secureMode;
    public volatile DeviceIdentity deviceInfo;
    public volatile Boolean secureFlag;
    public volatile String statusMessage;
    /**
     * Last width sent in an update request; it starts at 0.
     */
    public int lastUpdateValue;
    public String transportId;
    /**
     * previewWidth and previewHeight hold the surface's current buffer size, so setSize runs only
     * when a frame's size changes.
     */
    public int previewWidth;
    public int previewHeight;

    /**
     * Two PreviewTimeoutTask runnables are built with codes 4 and 3; this class only ever cancels
     * them on the main handler. The producer callback is registered last, after every field is
     * set.
     */
    public CastWallSession(CastPreviewManager host, String sessionId, String deviceAddress, int port, String serviceName, PreviewViewport previewSize, TextureRegistry.SurfaceProducer surfaceProducer) {
        this.host = host;
        this.sessionId = sessionId;
        this.deviceAddress = deviceAddress;
        this.port = port;
        this.serviceName = serviceName;
        this.surfaceProducer = surfaceProducer;
        this.previewSize = previewSize;
        this.sessionState = new PlaybackState();
        this.timeoutTask = new PreviewTimeoutTask(this, 4);
        this.retryTask = new PreviewTimeoutTask(this, 3);
        surfaceProducer.setCallback(new IndexedCallback(28, this));
    }

    /**
     * Builds the JSON a stream start or update sends: the given type and width, height 0, JPEG at
     * quality 80, 15 fps and ack true. readFrames later rejects a ready reply that does not
     * confirm ack.
     */
    public static void sendStreamRequest(WebSocketClient webSocketClient, String action, int width) throws JSONException {
        String text = new JSONObject().put("type", action).put("width", width).put("height", 0).put("format", "jpeg").put("quality", 80).put("fps", 15).put("ack", true).toString();
        webSocketClient.sendText(text);
    }

    /**
     * True whenever sessionState has a pause reason; readFrames then stops painting and returns.
     */
    public final boolean hasActiveStream() {
        return this.sessionState.pauseReason != null;
    }

    /**
     * textureId and readyAt are filled only for READY, and every device field is null when
     * deviceInfo is null. For example, a FAILED event after a failed cleanup carries reason
     * CLEANUP_FAILED and no texture id.
     */
    public final void notifyState(PreviewState previewState, Integer width, Integer height) {
        EmptyParameters events = this.host.networkEvents;
        String sessionId = this.sessionId;
        long incrementAndGet = this.sequenceCounter.incrementAndGet();
        PreviewState readyState = PreviewState.READY;
        Long textureId = previewState == readyState ? Long.valueOf(this.surfaceProducer.id()) : null;
        Long widthValue = width != null ? Long.valueOf((long) width.intValue()) : null;
        Long heightValue = height != null ? Long.valueOf((long) height.intValue()) : null;
        Long readyAt = previewState == readyState ? Long.valueOf(System.currentTimeMillis()) : null;
        String transport = this.transportId;
        String reason = this.failureReason;
        DeviceIdentity device = this.deviceInfo;
        String deviceId = device != null ? device.id : null;
        DeviceIdentity device2 = this.deviceInfo;
        String deviceName = device2 != null ? device2.name : null;
        DeviceIdentity device3 = this.deviceInfo;
        String deviceModel = device3 != null ? device3.model : null;
        DeviceIdentity device5 = this.deviceInfo;
        Integer value;
        Long deviceWidth = (device5 == null || (value = device5.width) == null) ? null : Long.valueOf((long) value.intValue());
        DeviceIdentity device6 = this.deviceInfo;
        Long deviceHeight = (device6 == null || (value = device6.height) == null) ? null : Long.valueOf((long) value.intValue());
        DeviceIdentity device7 = this.deviceInfo;
        String deviceVersion = device7 != null ? device7.version : null;
        events.openConnection2(new PreviewEvent(sessionId, incrementAndGet, previewState, textureId, widthValue, heightValue, readyAt, transport, reason, deviceId, deviceName, deviceModel, deviceWidth, deviceHeight, deviceVersion, this.secureFlag, this.statusMessage));
    }

    /**
     * The producer's callback is cleared before it is released; a throw from either call becomes
     * the failure result.
     */
    public final void release() {
        TextureRegistry.SurfaceProducer producer = this.surfaceProducer;
        Object result;
        try {
            producer.setCallback(null);
            producer.release();
            result = Results.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            result = ErrorReporter.createFailure(th);
        }
        this.cleanedUp = true;
        this.cleanupError = Results.exceptionOrNull_impl(result);
        // Only a clean release drops the session from the host's map; after a failure it stays
        // there, and a later stop retries release.
        if (Results.isSuccess_impl(result)) {
            this.host.castSessions.remove((Object) this.sessionId);
        }
        if (Results.isFailure_impl(result)) {
            this.failureReason = "CLEANUP_FAILED";
        }
        // The event is FAILED whenever a reason is set, whether the reason came from stop or from
        // cleanup.
        notifyState(this.failureReason == null ? PreviewState.STOPPED : PreviewState.FAILED, null, null);
        // The callbacks are copied and the list cleared before any is called, so each queued
        // callback runs once.
        ArrayList arrayList = this.pendingCallbacks;
        Iterable callbacks = CollectionUtils2.toList(arrayList);
        arrayList.clear();
        for (ConnectionFactory callback : (Iterable<ConnectionFactory>) callbacks) {
            callback.openConnection2(Results.box_impl(result));
        }
    }

    /**
     * Does nothing if stop was requested or the condition returns false. Otherwise, under
     * callbackLock, it wakes the reader through ackQueue, cancels both timeout tasks and posts a
     * StateTimeoutTask for the current version. The connection captured there is then handed to a
     * daemon thread, off the lock and off the caller's thread.
     */
    public final void pauseMedia(Job2 job2) {
        ObjectHolder objectHolder = new ObjectHolder();
        synchronized (this.callbackLock) {
            if (!this.stopRequested.get() && ((Boolean) job2.invoke()).booleanValue()) {
                objectHolder.value = this.connection;
                long version = this.sessionState.version;
                this.ackQueue.offer(Unit.INSTANCE);
                this.host.mainHandler.removeCallbacks(this.retryTask);
                this.host.mainHandler.removeCallbacks(this.timeoutTask);
                this.host.mainHandler.post((Runnable) new StateTimeoutTask(this, version, 1));
            }
        }
        // A null holder means the guard failed or there was no connection, and no thread is
        // started.
        if (objectHolder.value != null) {
            Thread thread = new Thread(new SwitchRunnable(this, objectHolder), "cast-wall-media-pause");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Reads frames until stop, a version change, a protocol error or a pause. Opcode 1 is a text
     * control message and 2 a binary image frame, and image frames are allowed only after one
     * ready message. Each failure path calls Logger3.fail with a code and returns.
     */
    public final void readFrames(WebSocketClient webSocketClient, ConnectionTiming connectionTiming, long streamVersion) throws InterruptedException, JSONException {
        long readTotal = 0L;
        long drawTotal = 0L;
        long uiAckTotal = 0L;
        long ackWriteTotal = 0L;
        int samples = 0;
        boolean readyReceived = false;
        Long lastSequence = null;
        while (!this.stopRequested.get()) {
            long frameStart = SystemClock.elapsedRealtime();
            KeyValue frame = webSocketClient.readFrame();
            int opcode = ((Number) frame.first).intValue();
            byte[] payload = (byte[]) frame.second;
            // The version is checked right after the blocking read, so a frame that arrives after
            // a restart or finish is dropped and the loop ends.
            if (streamVersion != this.sessionState.version) {
                break;
            }
            if (opcode != 1) {
                if (!readyReceived || opcode != 2) {
                    Logger3.fail("VCS_STREAM_PROTOCOL");
                    return;
                }
                VcsImageFrame imageFrame = BufferReader.parseImageFrame(payload);
                if (lastSequence != null) {
                    // Sequence numbers wrap at 2^32; each frame must move forward by less than 2^31.
                    long gap = imageFrame.sequence - lastSequence & 0xffffffffL;
                    // Example: a last sequence of 0xFFFFFFFF followed by 0 gives gap 1, which
                    // passes; a repeated sequence gives gap 0 and is rejected.
                    if (1L > gap || gap >= 2147483648L) {
                        Logger3.fail("VCS_STREAM_SEQUENCE");
                        return;
                    }
                }
                lastSequence = imageFrame.sequence;
                // A screen-off frame pauses the session with the screen marked off instead of
                // being drawn.
                if (imageFrame.screenOff) {
                    pauseMedia(new PauseCondition(Long.valueOf(streamVersion), this, false, this.secureMode));
                    return;
                }
                if (hasActiveStream() || streamVersion != this.sessionState.version) {
                    return;
                }
                // connectionTiming.active is cleared here, so only the first drawn frame logs its
                // stage and byte count.
                boolean firstFrame = connectionTiming.active;
                connectionTiming.active = false;
                if (firstFrame) {
                    connectionTiming.logStage("jpeg_received");
                    Log.i("VmosCastTiming", "preview jpeg_bytes=" + imageFrame.jpeg.length);
                }
                long decodeStart = SystemClock.elapsedRealtime();
                byte[] jpeg = imageFrame.jpeg;
                // The first decode reads only the header bounds. Each side must be 1 to 4096 and
                // the area at most 4,000,000 pixels, so 4096 by 1000 (4,096,000) fails even though
                // both sides are in range.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                if (outWidth < 1 || outWidth >= 4097 || outHeight < 1 || outHeight >= 4097 || (long) outWidth * outHeight > 4000000L) {
                    Logger3.fail("VCS_IMAGE_TOO_LARGE");
                    return;
                }
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                // decodeByteArray returns null for data it cannot decode.
                if (decodeByteArray == null) {
                    Logger3.fail("VCS_INVALID_JPEG");
                    return;
                }
                // Breaking out when stop was requested skips the drawing but still recycles the
                // bitmap. It then falls through to take, which stop's token releases before the
                // stop check returns.
                drawFrame:
                {
                    try {
                        synchronized (this.surfaceLock) {
                            if (this.stopRequested.get()) {
                                break drawFrame;
                            }
                            // The surface buffer is resized only when the decoded size differs
                            // from the last one.
                            if (this.previewWidth != decodeByteArray.getWidth() || this.previewHeight != decodeByteArray.getHeight()) {
                                this.surfaceProducer.setSize(decodeByteArray.getWidth(), decodeByteArray.getHeight());
                                this.previewWidth = decodeByteArray.getWidth();
                                this.previewHeight = decodeByteArray.getHeight();
                            }
                            Surface surface = this.surfaceProducer.getSurface();
                            Canvas lockHardwareCanvas = surface.lockHardwareCanvas();
                            try {
                                // The canvas is filled opaque black first, then the bitmap is
                                // drawn at its own size from the origin with bitmap filtering
                                // (Paint flag 2).
                                lockHardwareCanvas.drawColor(-16777216);
                                lockHardwareCanvas.drawBitmap(decodeByteArray, null, new Rect(0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight()), new Paint(2));
                            } finally {
                                surface.unlockCanvasAndPost(lockHardwareCanvas);
                            }
                        }
                        int width = decodeByteArray.getWidth();
                        int height = decodeByteArray.getHeight();
                        // A ReadyStateTask carrying the stream version and the frame size is
                        // posted to the main thread once the frame is on the surface.
                        this.host.mainHandler.post(new ReadyStateTask(this, streamVersion, width, height));
                    } finally {
                        decodeByteArray.recycle();
                    }
                }
                // A frame has arrived, so both pending timeout tasks are cancelled.
                this.host.mainHandler.removeCallbacks(this.retryTask);
                this.host.mainHandler.removeCallbacks(this.timeoutTask);
                long drawEnd = SystemClock.elapsedRealtime();
                // Blocks until a token is offered; the checks after it drop the ack if the session
                // stopped, paused or restarted meanwhile.
                this.ackQueue.take();
                if (this.stopRequested.get() || hasActiveStream() || streamVersion != this.sessionState.version) {
                    return;
                }
                CastPreviewManager host = this.host;
                host.mainHandler.post(new DelayedPostRunnable(this, streamVersion, host, 1));
                long ackStart = SystemClock.elapsedRealtime();
                // Every drawn frame is acknowledged by its sequence number.
                String text = new JSONObject().put("type", "ack").put("sequence", imageFrame.sequence).toString();
                webSocketClient.sendText(text);
                int requestedWidth = this.previewSize.fitWidth(this.previewWidth, this.previewHeight);
                // An update is sent only when the fitted width moves by more than max(8, last/50).
                // With last at 1000 the limit is 20, so 1015 sends nothing and 1025 sends an
                // update; from the initial 0, any width above 8 triggers one.
                if (Math.abs(requestedWidth - this.lastUpdateValue) > Math.max(8, this.lastUpdateValue / 50)) {
                    sendStreamRequest(webSocketClient, "update", requestedWidth);
                    this.lastUpdateValue = requestedWidth;
                }
                // Timing is averaged over the first 20 frames only.
                if (samples < 20) {
                    // read covers the wait and parse before decode, draw covers decode and paint,
                    // ui_ack covers the wait on ackQueue, and ack_write covers the ack and any
                    // update send.
                    readTotal += decodeStart - frameStart;
                    drawTotal += drawEnd - decodeStart;
                    uiAckTotal += ackStart - drawEnd;
                    ackWriteTotal += SystemClock.elapsedRealtime() - ackStart;
                    samples++;
                    if (samples == 20) {
                        Log.i("VmosCastTiming", "preview samples=20 read_avg_ms=" + readTotal / 20L + " draw_avg_ms=" + drawTotal / 20L + " ui_ack_avg_ms=" + uiAckTotal / 20L + " ack_write_avg_ms=" + ackWriteTotal / 20L);
                    }
                }
                continue;
            }
            // Text payloads are parsed as UTF-8 JSON and dispatched on their type field.
            JSONObject message = new JSONObject(new String(payload, Charsets.UTF_8));
            String type = message.optString("type");
            if (!VmosUtils.objectsEqual(type, "ready")) {
                if (VmosUtils.objectsEqual(type, "capture_failed")) {
                    // capture_failed with neither screenOff nor secure set is a hard failure.
                    // Otherwise the session pauses, and the secure flag stays set once secureMode
                    // is on.
                    if (!message.optBoolean("screenOff") && !message.optBoolean("secure")) {
                        Logger3.fail("PREVIEW_CAPTURE_FAILED");
                        return;
                    }
                    boolean screenOn = !message.optBoolean("screenOff");
                    boolean secure = this.secureMode || message.optBoolean("secure");
                    pauseMedia(new PauseCondition(Long.valueOf(streamVersion), this, screenOn, secure));
                    return;
                }
                Logger3.fail("VCS_STREAM_PROTOCOL");
                return;
            }
            // Only one ready message is allowed, and it must confirm ack.
            if (readyReceived || !message.optBoolean("ack")) {
                Logger3.fail("VCS_STREAM_UNSUPPORTED");
                return;
            }
            readyReceived = true;
        }
    }

    /**
     * Answers success at once if release already succeeded. Otherwise the callback is queued and a
     * release that failed earlier is retried. Only the first call that wins compareAndSet runs the
     * teardown; later calls just wait in the queue for release.
     */
    public final void stop(String reason, ConnectionFactory connectionFactory) {
        CastPreviewManager host = this.host;
        Handler handler = host.mainHandler;
        if (this.cleanedUp && this.cleanupError == null) {
            connectionFactory.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
            return;
        }
        this.pendingCallbacks.add(connectionFactory);
        if (this.cleanedUp) {
            release();
        } else if (this.stopRequested.compareAndSet(false, true)) {
            EmptyState emptyState = this.worker;
            if (emptyState != null) {
                // An AutoCloseable worker is closed. An ExecutorService other than the common pool
                // is shut down and awaited: the first interrupt while waiting escalates to
                // shutdownNow, waiting continues, and the interrupt flag is restored afterwards.
                if (emptyState instanceof AutoCloseable) {
                    emptyState.close();
                } else if ((Object) emptyState instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) (Object) emptyState;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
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
                    Logger3.unsupported();
                    return;
                }
            }
            this.worker = null;
            this.failureReason = reason;
            WallStream serviceResolver = host.wallState;
            // If the host's wall state belongs to this session, the wall is asked to close.
            if (VmosUtils.objectsEqual(serviceResolver != null ? (String) serviceResolver.sessionId : null, this.sessionId)) {
                host.requestWallClose(new FunctionAdapter(20));
            }
            // Only these network and availability reasons schedule a reconnect task through
            // discovery, and only while discovery is running.
            if (ListUtils.of(new String[]{"NETWORK_UNREACHABLE", "PREVIEW_CONNECTION_TIMEOUT", "PREVIEW_UNAVAILABLE", "PREVIEW_STARTUP_TIMEOUT", "VCS_DEVICE_UNAVAILABLE"}).contains(reason)) {
                NsdDiscoverer discovery = host.discoveryHub;
                if (discovery.running) {
                    PluginDispatcher deduper = discovery.deduper;
                    String address = this.deviceAddress;
                    int port = this.port;
                    String endpoint = address + ":" + port;
                    Set set = (LinkedHashSet) deduper.target;
                    // Each endpoint is retried at most once, with at most 128 endpoints tracked.
                    if (set.size() < 128 && set.add(endpoint)) {
                        Context context = discovery.context;
                        StoredPairing pairing = DeviceUtils.loadPairing(context, address, port);
                        // A stored pairing for this address and port wins; otherwise the paired id
                        // for the address alone is used. With neither, no task is scheduled.
                        String pairedId = pairing != null ? pairing.identity : DeviceUtils.getPairedId(context, address);
                        if (pairedId != null) {
                            // The task carries the current discovery generation and is posted on
                            // the discovery handler with a 1500 ms delay.
                            long generation = discovery.generation;
                            ObjectHolder objectHolder = new ObjectHolder();
                            PlatformMessageTask task = new PlatformMessageTask(discovery, objectHolder, generation, address, port, pairedId);
                            objectHolder.value = task;
                            discovery.pendingTasks.add(task);
                            Handler discoveryHandler = discovery.handler;
                            Object runnable = objectHolder.value;
                            if (runnable == null) {
                                VmosUtils.throwUninitialized("task");
                                throw null;
                            }
                            discoveryHandler.postDelayed((Runnable) runnable, 1500L);
                        }
                    }
                }
            }
            // Timeouts are cancelled and a token is offered, so a reader blocked in take wakes and
            // sees stopRequested. sessionState is finished before the cleanup thread starts.
            handler.removeCallbacks(this.retryTask);
            handler.removeCallbacks(this.timeoutTask);
            this.ackQueue.offer(Unit.INSTANCE);
            this.sessionState.finish();
            new Thread(new ConnectionTask(this, host), "cast-wall-cleanup").start();
        }
    }
}
