/*
 * Runs one step of a cast preview session, chosen by taskId. Task 0 opens a WebSocket over an ADB
 * stream, subscribes to JPEG frames, then draws and acknowledges each frame on a Flutter surface
 * until the session closes or an error occurs. Task 1 closes the connection group and posts task 3
 * to the main handler. Task 3 releases the surface producer and reports the outcome. Task 2 closes
 * with a frame-timeout reason, and any other id closes with a surface-lost reason. Every failure
 * in task 0 is reduced to a short error code and posted to the main handler instead of being
 * thrown.
 */
package unnamed;

import io.flutter.view.TextureRegistry;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;

import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.Unit;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class StreamPreviewTask implements Runnable {
    public StreamPreviewTask(CastPreviewSession session, int taskId) {
        this.taskId = taskId;
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String errorCode;
        int taskId = this.taskId;
        CastPreviewSession session = this.session;
        boolean matched = false;
        switch (taskId) {
            case 0:
                try {
                    // The first element of the pair is used as the handshake timeout in
                    // milliseconds; the second is the ADB stream the WebSocket runs over.
                    KeyValue keyValueConn = (KeyValue) session.dispatcher.openConnection2(session.lifecycle);
                    int timeoutMs = ((Number) keyValueConn.first).intValue();
                    AdbStream adbStream = (AdbStream) keyValueConn.second;
                    CloseableGroup group = session.lifecycle;
                    WebSocketClient webSocketClient = new WebSocketClient(adbStream);
                    // Registering the client with session.lifecycle ties it to the group that task
                    // 1 closes.
                    group.register(webSocketClient);
                    // A close requested while connecting stops here, before the handshake is
                    // tried.
                    if (session.closing.get()) {
                        return;
                    }
                    webSocketClient.handshake(timeoutMs);
                    // Asks for JPEG frames with per-frame acknowledgement; each frame that is
                    // drawn below is acked by its sequence number.
                    String subscribePayload = new JSONObject().put("type", "subscribe").put("width", session.sessionId).put("height", 0).put("format", "jpeg").put("quality", 75).put("fps", 5).put("ack", true).toString();
                    webSocketClient.sendText(subscribePayload);
                    boolean isReady = false;
                    Long lastFrameSeq = null;
                    // Text frames (opcode 1) carry control messages and binary frames (opcode 2)
                    // carry images. Images are accepted only after one acknowledged ready message.
                    while (true) {
                        if (session.closing.get()) {
                            return;
                        }
                        KeyValue frameResult = webSocketClient.readFrame();
                        int opcode = ((Number) frameResult.first).intValue();
                        byte[] payload = (byte[]) frameResult.second;
                        // readFrame can return while a close is in progress, so the flag is
                        // checked again before the frame is used.
                        if (session.closing.get()) {
                            return;
                        }
                        if (opcode == 1) {
                            JSONObject json = new JSONObject(new String(payload, Charsets.UTF_8));
                            String type = json.optString("type");
                            // The first ready message must carry ack true to enable images. A
                            // second ready, or one without ack, breaks out of the loop and ends in
                            // VCS_STREAM_UNSUPPORTED.
                            if (ObjectChecks.objectsEqual(type, "ready")) {
                                if (isReady) {
                                    break;
                                } else if (!json.optBoolean("ack")) {
                                    break;
                                } else {
                                    isReady = true;
                                }
                            } else if (ObjectChecks.objectsEqual(type, "capture_failed")) {
                                // screenOff is checked before secure, so a message with both flags
                                // set reports PREVIEW_SCREEN_OFF.
                                if (json.optBoolean("screenOff")) {
                                    errorCode = "PREVIEW_SCREEN_OFF";
                                } else if (json.optBoolean("secure")) {
                                    errorCode = "PREVIEW_SECURE";
                                } else {
                                    errorCode = "PREVIEW_CAPTURE_FAILED";
                                }
                                throw new IllegalStateException(errorCode.toString());
                            } else {
                                // Any other type fails here, including the empty string optString
                                // returns when the field is missing.
                                throw new IllegalStateException("VCS_STREAM_PROTOCOL");
                            }
                        } else if (isReady && opcode == 2) {
                            VcsImageFrame image = BufferReader.parseImageFrame(payload);
                            Long previousFrameSeq = lastFrameSeq;
                            if (previousFrameSeq != null) {
                                // Sequence numbers are compared modulo 2^32 and must move forward
                                // by less than 2^31. After 4294967295, the value 0 gives diff 1
                                // and is accepted. A repeated sequence gives 0, and a step back
                                // from 10 to 9 gives 4294967295; both are rejected.
                                long diff = (image.sequence - previousFrameSeq.longValue()) & 4294967295L;
                                if (1 <= diff && diff < 2147483648L) {
                                    lastFrameSeq = Long.valueOf(image.sequence);
                                } else {
                                    throw new IllegalStateException("VCS_STREAM_SEQUENCE");
                                }
                            } else {
                                lastFrameSeq = Long.valueOf(image.sequence);
                            }
                            if (image.screenOff) {
                                throw new IllegalStateException("PREVIEW_SCREEN_OFF");
                            }
                            // Only the header is decoded at first, so oversized images are
                            // rejected before a full bitmap is allocated.
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(image.jpeg, 0, image.jpeg.length, bounds);
                            boolean validBounds = false;
                            // Width must be 1 to 1024, height 1 to 4096, and the area at most
                            // 4,000,000 pixels. A 1024x4096 image passes both side limits but
                            // fails on its area of 4,194,304. The product is taken in long
                            // arithmetic.
                            if (1 <= bounds.outWidth && bounds.outWidth < 1025 && 1 <= bounds.outHeight && bounds.outHeight < 4097 && ((long) bounds.outWidth) * ((long) bounds.outHeight) <= 4000000) {
                                validBounds = true;
                            }
                            if (!validBounds) {
                                throw new IllegalStateException("VCS_IMAGE_TOO_LARGE");
                            }
                            // decodeByteArray returns null for data it cannot decode, and that
                            // case is reported as VCS_INVALID_JPEG.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(image.jpeg, 0, image.jpeg.length);
                            if (bitmap != null) {
                                try {
                                    int width = 0;
                                    // Drawing happens under session.lock with closing checked
                                    // again. Task 1 passes through the same lock before it posts
                                    // the release, so a frame being drawn finishes before the
                                    // surface producer is released.
                                    synchronized (session.lock) {
                                        if (session.closing.get()) {
                                            return;
                                        }
                                        // Sizing the producer to the bitmap lets a destination
                                        // rectangle anchored at 0,0 cover the whole surface.
                                        session.surfaceProducer.setSize(bitmap.getWidth(), bitmap.getHeight());
                                        Surface surface = session.surfaceProducer.getSurface();
                                        Canvas canvas = surface.lockHardwareCanvas();
                                        try {
                                            canvas.drawColor(-16777216);
                                            canvas.drawBitmap(bitmap, (Rect) null, new Rect(width, width, bitmap.getWidth(), bitmap.getHeight()), new Paint(2));
                                            surface.unlockCanvasAndPost(canvas);
                                            Unit unit = Unit.INSTANCE;
                                        } catch (Throwable th) {
                                            surface.unlockCanvasAndPost(canvas);
                                            throw th;
                                        }
                                    }
                                    int w = bitmap.getWidth();
                                    int h = bitmap.getHeight();
                                    // The frame dimensions are posted to the main handler after
                                    // the lock has been released.
                                    session.mainHandler.post(new FrameSizeUpdate(session, w, h));
                                } finally {
                                    // recycle runs whether drawing succeeded or threw, freeing the
                                    // bitmap's pixels on every path.
                                    bitmap.recycle();
                                }
                                // The ack for this sequence is sent only after
                                // session.closeSignal.take() returns and the session is still
                                // open.
                                session.closeSignal.take();
                                if (!session.closing.get()) {
                                    String ackPayload = new JSONObject().put("type", "ack").put("sequence", image.sequence).toString();
                                    webSocketClient.sendText(ackPayload);
                                } else {
                                    return;
                                }
                            } else {
                                throw new IllegalStateException("VCS_INVALID_JPEG");
                            }
                        } else {
                            // A binary frame that arrives before ready, or any other opcode, is a
                            // protocol error.
                            throw new IllegalStateException("VCS_STREAM_PROTOCOL");
                        }
                    }

                    // Reached only by breaking out of the loop on a second ready message or one
                    // without ack.
                    throw new IllegalStateException("VCS_STREAM_UNSUPPORTED");
                } catch (Exception e) {
                    // A message accepted by ErrorReporter.matches for the upper-case code pattern,
                    // such as VCS_STREAM_SEQUENCE, is forwarded unchanged. A null or non-matching
                    // message, such as a JSONException's text, becomes PREVIEW_UNAVAILABLE.
                    String message = e.getMessage();
                    if (message != null) {
                        if (ErrorReporter.matches("[A-Z_]{3,50}", message)) {
                            matched = true;
                        }
                        if (!matched) {
                            message = null;
                        }
                        if (message == null) {
                            message = "PREVIEW_UNAVAILABLE";
                        }
                    } else {
                        message = "PREVIEW_UNAVAILABLE";
                    }
                    // The code is delivered through the main handler rather than thrown out of the
                    // worker thread.
                    session.mainHandler.post(new DispatchTask(11, session, message));
                    return;
                }
            case 1:
                // Closing the group also affects the WebSocket client that task 0 registered with
                // it.
                session.lifecycle.close();
                // The empty synchronized block waits for any frame being drawn under session.lock
                // to finish before cleanup is scheduled.
                synchronized (session.lock) {
                    Unit unit2 = Unit.INSTANCE;
                }
                // The surface is released by task 3 on the main handler, not on this thread.
                session.mainHandler.post(new StreamPreviewTask(session, 3));
                return;
            case 2:
                session.close("PREVIEW_FRAME_TIMEOUT", new FunctionAdapter(2));
                return;
            case 3:
                TextureRegistry.SurfaceProducer producer = session.surfaceProducer;
                Object cleanupResult;
                try {
                    // A throw from either call is captured as a failure result instead of
                    // escaping, so the state reporting below still runs.
                    producer.setCallback(null);
                    producer.release();
                    cleanupResult = Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th2) {
                    cleanupResult = ErrorReporter.createFailure(th2);
                }
                Throwable cleanupError = session.cleanupError = Results.exceptionOrNull_impl(cleanupResult);
                ArrayList closeCallbacks = session.closeCallbacks;
                if (cleanupError != null) {
                    // A cleanup failure replaces any close reason set earlier.
                    session.closeReason = "CLEANUP_FAILED";
                }
                // STOPPED is reported only when closeReason is still null. Any reason, including
                // CLEANUP_FAILED, reports FAILED.
                session.emitState(session.closeReason == null ? PreviewState.STOPPED : PreviewState.FAILED, null, null);
                if (session.cleanupError == null) {
                    // The listener runs only when the release succeeded.
                    session.listener.invoke();
                }
                // The latch is counted down whether or not cleanup failed, so waiters are released
                // in both cases.
                session.closedLatch.countDown();
                Iterable callbacks = CollectionUtils2.toList(closeCallbacks);
                // The list is emptied after the callbacks are taken, so a later cleanup does not
                // find these callbacks in it.
                closeCallbacks.clear();
                for (ConnectionFactory callback : (Iterable<ConnectionFactory>) callbacks) {
                    Throwable cause = session.cleanupError;
                    Object unboxedResult;
                    if (cause != null) {
                        // Each callback gets a failure wrapping IllegalStateException
                        // CLEANUP_FAILED with the release error as its cause, or Unit on success.
                        unboxedResult = new Result.Failure(new IllegalStateException("CLEANUP_FAILED", cause));
                    } else {
                        unboxedResult = Unit.INSTANCE;
                    }
                    callback.openConnection2(Results.box_impl(Results.constructor_impl(unboxedResult)));
                }
                return;
            default:
                session.close("PREVIEW_SURFACE_LOST", new FunctionAdapter(4));
                return;
        }
    }

    /**
     * Selects the branch of run: 0 streams, 1 tears down, 2 times out, 3 cleans up, and any other
     * value takes the surface-lost path.
     */
    public final int taskId;
    public final CastPreviewSession session;
}
