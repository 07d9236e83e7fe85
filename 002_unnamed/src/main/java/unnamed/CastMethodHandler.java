/*
 * Dispatches one decoded channel message to a cast-plugin operation chosen by methodId, then
 * answers through the CacheState2 continuation. Most cases unpack positional arguments from a
 * List, reach a CastSession through requireSession or call the plugin directly, and reply with a
 * one-element list on success or a three-element list on failure. Cases 1, 5, 11, 13 and 14 and
 * the default branch instead wrap the continuation in a ResultCallback and hand it to the work
 * they start. The handler keeps no mutable state of its own; the shared state lives in the plugin
 * and session objects it reaches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;

/**
 * Handles one incoming method call per instance. methodId picks the operation, and api must be a
 * WirelessCastPlugin because every branch casts it to that type.
 */
public final class CastMethodHandler implements ResultCallback2 {

    /**
     * Selects the branch in onResult: values 0 to 15 have their own cases, and every other value,
     * negatives included, reaches the default local-network permission branch.
     */
    public final int methodId;
    /**
     * Set once at construction and read on every call; each branch casts it to WirelessCastPlugin,
     * so another Defaults2 implementation fails there with ClassCastException.
     */
    public final Defaults2 api;

    /**
     * The parameter order is the reverse of the field order: the api comes first, then the method
     * id.
     */
    public CastMethodHandler(Defaults2 defaults2, int i) {
        this.methodId = i;
        this.api = defaults2;
    }

    @Override
    public final void onResult(Object message, CacheState2 continuation) {
        switch (this.methodId) {
            // Argument unpacking sits before the try, so a wrong element type, or a null where a
            // Long or Boolean is unboxed, throws out of onResult instead of becoming an error
            // reply. Positions: 0 session id, 1 device id, 2 bit rate, 3 codec name, 4 sharpness
            // mode, 5 frame rate, 6 audio flag, 7 control flag.
            case 0: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                String deviceId = (String) args.get(1);
                long bitRate = (Long) args.get(2);
                String codecName = (String) args.get(3);
                SharpnessMode sharpnessMode = (SharpnessMode) args.get(4);
                long frameRate = (Long) args.get(5);
                boolean audioEnabled = (Boolean) args.get(6);
                boolean controlEnabled = (Boolean) args.get(7);
                List reply;
                try {
                    ((WirelessCastPlugin) this.api).connectApple(sessionId, deviceId, bitRate, codecName, sharpnessMode, frameRate, audioEnabled, controlEnabled);
                    // Success is a one-element list holding null, which differs in size from the
                    // three-element error lists built below.
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    // A PluginException keeps its own code, message and details as the three error
                    // fields.
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        // Any other Throwable, Errors included, is mapped to the same three slots:
                        // for new IllegalStateException("x") they are "IllegalStateException",
                        // "java.lang.IllegalStateException: x", and "Cause: null, Stacktrace: "
                        // followed by the stack trace text.
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                // Placed after the try so that both the success and the failure path answer
                // exactly once.
                continuation.reply(reply);
                return;
            }
            // The disconnect result comes back through the ResultCallback, not from this branch;
            // nothing here is caught, so an exception thrown by disconnect leaves onResult.
            case 1: {
                String id = (String) ((List) message).get(0);
                ResultCallback callback = new ResultCallback(continuation, 19);
                ((WirelessCastPlugin) this.api).disconnect(id, callback);
                return;
            }
            // Positions: 0 session id, 1 pointer id, 2 action, 3 x, 4 y; unlike case 3, this path
            // carries no event time or button state.
            case 2: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                long pointerId = (Long) args.get(1);
                InputEvent2 action = (InputEvent2) args.get(2);
                double x = (Double) args.get(3);
                double y = (Double) args.get(4);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    // requireSession runs inside the try, so any exception it throws becomes an
                    // error reply instead of propagating.
                    CastSession session = tracker.requireSession(sessionId);
                    session.sendTouch(pointerId, action, x, y);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Positions: 0 session id, 1 pointer id, 2 event time, 3 action, 4 x, 5 y, 6 buttons;
            // the full event goes to dispatchTouch.
            case 3: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                long pointerId = (Long) args.get(1);
                long eventTime = (Long) args.get(2);
                InputEvent2 action = (InputEvent2) args.get(3);
                double x = (Double) args.get(4);
                double y = (Double) args.get(5);
                long buttons = (Long) args.get(6);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    CastSession session = tracker.requireSession(sessionId);
                    session.dispatchTouch(pointerId, eventTime, action, x, y, buttons);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Positions: 0 session id, 1 key code as a Long.
            case 4: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                long keyCode = (Long) args.get(1);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    CastSession session = tracker.requireSession(sessionId);
                    // The cast keeps only the low 32 bits of the key code, so 4294967297 becomes
                    // 1, while ordinary key codes pass through unchanged.
                    session.sendKeyPress((int) keyCode);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // The wake result comes back through the ResultCallback; requireSession runs outside
            // any try here, so its exceptions propagate from onResult.
            case 5: {
                String sessionId = (String) ((List) message).get(0);
                ResultCallback callback = new ResultCallback(continuation, 17);
                CastSession session = ((WirelessCastPlugin) this.api).requireSession(sessionId);
                session.requestWake(callback);
                return;
            }
            // Positions: 0 session id, 1 text to send.
            case 6: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                String text = (String) args.get(1);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    CastSession session = tracker.requireSession(sessionId);
                    session.sendText(text);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Positions: 0 session id, 1 pointer id, 2 event time, 3 action, 4 x, 5 y; these go to
            // sendPointer rather than to the touch methods.
            case 7: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                long pointerId = (Long) args.get(1);
                long eventTime = (Long) args.get(2);
                InputEvent2 action = (InputEvent2) args.get(3);
                double x = (Double) args.get(4);
                double y = (Double) args.get(5);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    CastSession session = tracker.requireSession(sessionId);
                    session.sendPointer(pointerId, eventTime, action, x, y);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Reads nothing from the message and replies with a fixed VisitedDirectoryCollector
            // built from three true flags.
            case 8: {
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    // getClass throws NullPointerException when api is null, and the catch below
                    // turns that into an error reply.
                    tracker.getClass();
                    reply = BufferReader.listOf(new VisitedDirectoryCollector(true, true, true));
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Positions: 0 session id, 1 key code, 2 down flag, 3 meta state.
            case 9: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                long keyCode = (Long) args.get(1);
                boolean down = (Boolean) args.get(2);
                long metaState = (Long) args.get(3);
                List reply;
                try {
                    WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                    CastSession session = tracker.requireSession(sessionId);
                    // Both the key code and the meta state are narrowed from long to int, keeping
                    // their low 32 bits.
                    session.sendKeyEvent((int) keyCode, down, (int) metaState);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // Positions: 0 session id, 1 enabled flag; the plugin applies the setting instead of
            // the branch calling the session directly.
            case 10: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                boolean enabled = (Boolean) args.get(1);
                List reply;
                try {
                    ((WirelessCastPlugin) this.api).setKeyState(sessionId, enabled);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // The audio toggle runs these guards in order: a closed, unready or group session,
            // then a missing audio tunnel. Each guard calls Logger3.fail with its code and returns
            // before any request is made.
            case 11: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                boolean enabled = (Boolean) args.get(1);
                ResultCallback callback = new ResultCallback(continuation, 16);
                CastSession session = ((WirelessCastPlugin) this.api).requireSession(sessionId);
                if (session.closed.get() || !session.sessionReady || session.groupSession) {
                    Logger3.fail("SESSION_NOT_READY");
                    return;
                }
                AudioSession audioTunnel = session.audioTunnel;
                if (audioTunnel == null) {
                    Logger3.fail("AUDIO_UNAVAILABLE");
                    return;
                }
                // Each request takes a new number from lastSequence. TaskResultHandler carries
                // that number together with the session, the tunnel and the callback, and its
                // openConnection2 is handed to requestAudio as the completion.
                long sequence = session.lastSequence.incrementAndGet();
                // audioRequested is set to the wanted state before the tunnel is asked, so it
                // already holds the new value while the request is outstanding.
                session.audioRequested = enabled;
                TaskResultHandler result = new TaskResultHandler(session, audioTunnel, sequence, callback, 0);
                audioTunnel.requestAudio(enabled, result::openConnection2);
                return;
            }
            // Positions: 0 session id, 1 enabled flag, passed to the plugin's clipboard sync
            // setting.
            case 12: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                boolean enabled = (Boolean) args.get(1);
                List reply;
                try {
                    ((WirelessCastPlugin) this.api).setClipboardSync(sessionId, enabled);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // The screenshot branch refuses a closed or unready session, then uses videoEnabled as
            // a busy flag for the duration of the capture.
            case 13: {
                String sessionId = (String) ((List) message).get(0);
                ResultCallback callback = new ResultCallback(continuation, 18);
                CastSession session = ((WirelessCastPlugin) this.api).requireSession(sessionId);
                if (session.closed.get() || !session.sessionReady) {
                    Logger3.fail("SESSION_NOT_READY");
                    return;
                }
                // compareAndSet(false, true) lets one caller through; while the flag stays true,
                // further screenshot requests are refused with SCREENSHOT_BUSY.
                if (!session.videoEnabled.compareAndSet(false, true)) {
                    Logger3.fail("SCREENSHOT_BUSY");
                    return;
                }
                // geometryVersion is read before the capture starts and handed to AndroidPlatform
                // together with the session.
                long version = session.geometryVersion;
                try {
                    Context context = session.context;
                    Surface surface = session.surfaceProducer.getSurface();
                    // getClass throws NullPointerException if the producer returned no surface,
                    // which lands in the catch below.
                    surface.getClass();
                    AndroidPlatform geometryProvider = new AndroidPlatform(session, version);
                    ScreenshotCallback screenshotCallback = new ScreenshotCallback(3, session, callback);
                    DeviceUtils.captureSurface(context, surface, session.videoSize, geometryProvider, screenshotCallback);
                } catch (Exception exception) {
                    // The flag must be cleared on failure, otherwise every later screenshot would
                    // be refused as busy; the exception is then delivered to the callback as a
                    // Result.Failure.
                    session.videoEnabled.set(false);
                    callback.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(exception))));
                }
                return;
            }
            // The clipboard read requires an open, ready session whose control capability allows
            // text, with no auto-reconnect in progress and audioMuted unset, before any request is
            // sent.
            case 14: {
                String sessionId = (String) ((List) message).get(0);
                ResultCallback callback = new ResultCallback(continuation, 15);
                CastSession session = ((WirelessCastPlugin) this.api).requireSession(sessionId);
                if (session.closed.get() || !session.sessionReady) {
                    Logger3.fail("SESSION_NOT_READY");
                    return;
                }
                if (!session.controlCapability.text) {
                    Logger3.fail("SESSION_NOT_READY");
                    return;
                }
                if (session.clipboardState.isAutoReconnecting || session.audioMuted.get()) {
                    Logger3.fail("CLIPBOARD_RECONNECT_REQUIRED");
                    return;
                }
                // The loop installs the future only when the slot is empty. If the swap fails and
                // another request is present, the call is refused as CLIPBOARD_BUSY; if the slot
                // became empty in between, the swap is retried.
                CompletableFuture future = new CompletableFuture();
                AtomicReference pendingRequest = session.pendingRequest;
                // Only one clipboard request may be pending at a time
                while (!pendingRequest.compareAndSet(null, future)) {
                    if (pendingRequest.get() != null) {
                        Logger3.fail("CLIPBOARD_BUSY");
                        return;
                    }
                }
                try {
                    // The control request is sent only after this call's future owns the pending
                    // slot.
                    byte[] request = {8, 0};
                    session.sendControl(request);
                } catch (Exception exception) {
                    // On a send failure the slot is cleared only while it still holds this future,
                    // so another caller's request stays in place; the exception is then rethrown
                    // out of onResult.
                    while (!pendingRequest.compareAndSet(future, null) && pendingRequest.get() == future) {
                    }
                    throw exception;
                }
                // TaskRunnable receives the session, the future and the callback, and runs on a
                // new thread named cast-get-clipboard, so its work happens off the thread that
                // called onResult.
                Runnable runnable = new TaskRunnable(session, future, callback, 11);
                Thread thread = new Thread(runnable, "cast-get-clipboard");
                thread.start();
                return;
            }
            case 15: {
                List args = (List) message;
                String sessionId = (String) args.get(0);
                String text = (String) args.get(1);
                List reply;
                try {
                    CastSession session = ((WirelessCastPlugin) this.api).requireSession(sessionId);
                    session.sendClipboard(text);
                    reply = BufferReader.listOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pluginError = (PluginException) error;
                        reply = CollectionsUtilKt.asListOf(new Object[]{pluginError.code, pluginError.message, pluginError.details});
                    } else {
                        reply = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)});
                    }
                }
                continuation.reply(reply);
                return;
            }
            // The default branch answers TRUE or FALSE through the callback, depending on whether
            // the local-network permission is available or can be requested.
            default: {
                ResultCallback callback = new ResultCallback(continuation, 20);
                WirelessCastPlugin tracker = (WirelessCastPlugin) this.api;
                String permission = tracker.localNetworkPermission;
                // The context comes from the plugin's binding; getClass throws
                // NullPointerException if it is null.
                Context context = tracker.binding.applicationContext;
                context.getClass();
                // The conditions short-circuit in order, so the app-info and permission checks run
                // only when SDK_INT is 37 or higher. A return value of 0 from checkSelfPermission
                // is PackageManager.PERMISSION_GRANTED. For example, a device on SDK 36 gets TRUE
                // without the permission being checked.
                if (Build.VERSION.SDK_INT < 37 || context.getApplicationInfo().targetSdkVersion < 37 || context.checkSelfPermission(permission) == 0) {
                    callback.complete(Results.box_impl(Results.constructor_impl(Boolean.TRUE)));
                    return;
                }
                Activity owner = tracker.activity;
                // When there is no activity to ask from, or a request is already in flight, the
                // answer is FALSE rather than a second prompt.
                if (owner == null || tracker.pendingPermissionReply != null) {
                    callback.complete(Results.box_impl(Results.constructor_impl(Boolean.FALSE)));
                    return;
                }
                // Storing the callback marks a request as in flight, so another call made while
                // the field is set takes the FALSE branch above.
                tracker.pendingPermissionReply = callback;
                String[] permissions = {permission};
                owner.requestPermissions(permissions, 7314);
                return;
            }
        }
    }
}
