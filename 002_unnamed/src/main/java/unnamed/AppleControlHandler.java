/*
 * Routes incoming control messages to a PairingController and answers on the supplied reply
 * channel. Each instance serves one operation, chosen by kind when it is built: session release,
 * key and text input, pairing file selection, pairing lookup, unpairing, receiver discovery and
 * its cancellation, session start, and touch input. Arguments arrive as a positional List. The
 * unpair, cancel and start branches reply directly with a result list or an error triple; the
 * other branches wrap the reply in a ResultCallback and deliver success or failure through it. Any
 * throwable escaping a branch is rethrown unchecked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;

import org.json.JSONObject;

public final class AppleControlHandler implements ResultCallback2 {
    /**
     * Selects the branch in onResult. Values 0 to 9 have their own case, and every other value is
     * handled as a touch event.
     */
    public final int kind;
    /**
     * Every branch casts this to PairingController, so it must be one whatever kind is used.
     */
    public final AppConstants target;

    public AppleControlHandler(AppConstants touch, int i) {
        this.kind = i;
        this.target = touch;
    }

    @Override // unnamed.ResultCallback2
    public final void onResult(Object message, CacheState2 reply) {
        try {
            switch (this.kind) {
                case 0: {
                    List arguments = (List) message;
                    String sessionId = (String) arguments.get(0);
                    ResultCallback resultCallback = new ResultCallback(reply, 11);
                    PairingController pairingController = (PairingController) this.target;
                    AppleRuntime appleRuntime = pairingController.session;
                    // The release happens only when the active session's id equals the requested
                    // one. With no session or a different id the call still succeeds with Unit, so
                    // releasing twice does no harm.
                    if (appleRuntime != null) {
                        if (!appleRuntime.id.equals(sessionId)) {
                            appleRuntime = null;
                        }
                        if (appleRuntime != null) {
                            appleRuntime.release(resultCallback);
                            return;
                        }
                    }
                    resultCallback.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    return;
                }
                case 1: {
                    List arguments = (List) message;
                    String sessionId = (String) arguments.get(0);
                    StoreMode pageState = (StoreMode) arguments.get(1);
                    ResultCallback resultCallback = new ResultCallback(reply, 5);
                    PairingController pairingController = (PairingController) this.target;
                    StoreMode type = StoreMode.HOME;
                    JSONObject command;
                    // HOME is sent as a system action and does not need keyboard readiness. Every
                    // other mode maps by ordinal to a key usage.
                    if (pageState == type) {
                        command = new JSONObject().put("kind", "system").put("action", "home");
                    } else {
                        // HID keyboard usage ids
                        int usage;
                        switch (pageState.ordinal()) {
                            case 1:
                                usage = 40;
                                break;
                            case 2:
                                usage = 42;
                                break;
                            case 3:
                                usage = 41;
                                break;
                            case 4:
                                usage = 44;
                                break;
                            // Any ordinal outside 1 to 4 is unsupported, and the branch ends
                            // without sending anything.
                            default:
                                ErrorLog.error("APPLE_WIFI_INPUT_FAILED");
                                return;
                        }
                        command = new JSONObject().put("kind", "key").put("usage", usage).put("modifiers", 0);
                    }

                    AppleRuntime appleRuntime = pairingController.findSession(sessionId);
                    // Key commands require the runtime's ready flag, but a home action is sent
                    // even when that flag is false.
                    if (pageState != type && !appleRuntime.ready) {
                        ErrorLog.error("APPLE_CONTROL_KEYBOARD_NOT_READY");
                    } else {
                        appleRuntime.send(command, resultCallback, false);
                    }
                    return;
                }
                case 2: {
                    ResultCallback resultCallback = new ResultCallback(reply, 12);
                    PairingController pairingController = (PairingController) this.target;
                    // A file pick starts only when the controller is open, both flags return true,
                    // and neither a session nor an earlier pick is pending. This keeps at most one
                    // picker request outstanding.
                    if (!pairingController.closed && (Boolean) pairingController.readyFlag.invoke()
                            && (Boolean) pairingController.streamFlag.invoke()
                            && pairingController.session == null && pairingController.pendingCallback == null) {
                        Activity activity = (Activity) pairingController.deviceFlag.invoke();
                        if (activity != null) {
                            // The callback is stored before launching so the result for request
                            // code 7323 can find it. If the launch throws, finish is given an
                            // APPLE_WIFI_PAIR_FAILED failure.
                            pairingController.pendingCallback = resultCallback;
                            try {
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                                intent.addCategory("android.intent.category.OPENABLE");
                                intent.setType("*/*");
                                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which grants
                                // read access to the chosen document.
                                intent.addFlags(1);
                                activity.startActivityForResult(intent, 7323);
                            } catch (Exception e) {
                                IllegalStateException failure = new IllegalStateException("APPLE_WIFI_PAIR_FAILED");
                                pairingController.finish(Results.constructor_impl(ResultKt.createFailure(failure)));
                            }
                        } else {
                            ErrorLog.error("ACTIVITY_DETACHED");
                        }
                    } else {
                        ErrorLog.error("APPLE_WIFI_BUSY");
                    }
                    return;
                }
                case 3: {
                    List arguments = (List) message;
                    String sessionId = (String) arguments.get(0);
                    String charSequence = (String) arguments.get(1);
                    ResultCallback resultCallback = new ResultCallback(reply, 8);
                    PairingController pairingController = (PairingController) this.target;
                    // Text must be 1 to 32 characters, each printable ASCII (32 to 126) or a
                    // newline. For example "ok\n" is sent, while "" or a string containing a tab
                    // or 'é' falls through to the warning.
                    if (1 <= charSequence.length() && charSequence.length() < 33) {
                        int index = 0;
                        while (true) {
                            if (index >= charSequence.length()) {
                                // The session is looked up only after every character has passed,
                                // and the text is sent only if the runtime is ready.
                                AppleRuntime appleRuntime = pairingController.findSession(sessionId);
                                JSONObject put = new JSONObject()
                                        .put("kind", "text")
                                        .put("text", charSequence);
                                if (appleRuntime.ready) {
                                    appleRuntime.send(put, resultCallback, false);
                                    return;
                                } else {
                                    ErrorLog.error("APPLE_CONTROL_KEYBOARD_NOT_READY");
                                    return;
                                }
                            }
                            char charAt = charSequence.charAt(index);
                            // The loop breaks on the first disallowed character, so reaching the
                            // end of the string is the only path that sends.
                            if (charAt != '\n' && (' ' > charAt || charAt >= 127)) {
                                break;
                            }
                            index++;
                        }
                    }
                    ErrorLog.warn("APPLE_CONTROL_TEXT_UNSUPPORTED");
                    return;
                }
                case 4: {
                    ResultCallback resultCallback = new ResultCallback(reply, 9);
                    PairingController pairingController = (PairingController) this.target;
                    Object stored = pairingController.pairing;
                    Object result;
                    // A stored failure is passed on unchanged. A stored success is checked against
                    // the file system first.
                    if (Results.isSuccess_impl(stored)) {
                        try {
                            Pairing pairing = (Pairing) stored;
                            StoreRef storeRef;
                            if (pairing != null) {
                                String id = pairing.id;
                                // A pairing is reported only if its pairDir/<id>.pair file still
                                // exists; otherwise the thrown error becomes a failure result. A
                                // null pairing is delivered as a successful null.
                                if (!new File(pairingController.pairDir, id + ".pair").isFile()) {
                                    throw new IllegalStateException("APPLE_WIFI_PAIR_INVALID");
                                }
                                storeRef = new StoreRef(id, pairing.name);
                            } else {
                                storeRef = null;
                            }
                            result = Results.constructor_impl(storeRef);
                        } catch (Throwable th) {
                            result = ErrorReporter.reportFailure(th);
                        }
                    } else {
                        result = Results.constructor_impl(stored);
                    }
                    resultCallback.deliver(Results.box_impl(result));
                    return;
                }
                case 5: {
                    String sessionId = (String) ((List) message).get(0);
                    List response;
                    try {
                        ((PairingController) this.target).unpair(sessionId);
                        response = BufferReader.wrapResult(null);
                    } catch (Throwable th) {
                        // On success the reply is the wrapped null result. A ReceiverException is
                        // reported with its own code, detail and data. Any other throwable is
                        // reported with its simple class name, its text, and a description of its
                        // cause and stack trace.
                        if (th instanceof ReceiverException) {
                            ReceiverException receiverException = (ReceiverException) th;
                            response = Messages2.asListOf(
                                    receiverException.code,
                                    receiverException.detail,
                                    receiverException.data
                            );
                        } else {
                            response = Messages2.asListOf(th.getClass().getSimpleName(), th.toString(), ErrorReporter.describe("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                        }
                    }
                    reply.reply(response);
                    return;
                }
                case 6: {
                    ResultCallback resultCallback = new ResultCallback(reply, 7);
                    PairingController pairingController = (PairingController) this.target;
                    // Discovery needs an open controller and a true readyFlag. Only one discovery
                    // request may run at a time, tracked by the manager's callback field.
                    if (!pairingController.closed && (Boolean) pairingController.readyFlag.invoke()) {
                        AppleReceiverManager appleReceiverManager = pairingController.networkRegistry;
                        if (appleReceiverManager.callback == null) {
                            ((LinkedHashMap) appleReceiverManager.activeSession).clear();
                            DiscoveryTracker discoveryState = (DiscoveryTracker) appleReceiverManager.queue;
                            discoveryState.epoch += 1L;
                            discoveryState.enabled = true;
                            discoveryState.seenKeys.clear();
                            discoveryState.pending.clear();
                            discoveryState.idByKey.clear();
                            long generation = discoveryState.epoch;
                            DiscoveryRequest discoveryRequest = new DiscoveryRequest(appleReceiverManager, generation, resultCallback);
                            appleReceiverManager.callback = discoveryRequest;
                            ((Handler) appleReceiverManager.requests).postDelayed(discoveryRequest.timeout, 7000L);
                            // Protocol 1 is NsdManager.PROTOCOL_DNS_SD. If discoverServices
                            // throws, the request completes with APPLE_WIFI_DISCOVERY_FAILED.
                            try {
                                ((NsdManager) appleReceiverManager.nsdManager).discoverServices("_remotepairing._tcp.", 1, discoveryRequest.listener);
                            } catch (Exception e) {
                                IllegalStateException failure = new IllegalStateException("APPLE_WIFI_DISCOVERY_FAILED");
                                discoveryRequest.complete(Results.constructor_impl(ResultKt.createFailure(failure)));
                            }
                        } else {
                            ErrorLog.error("APPLE_WIFI_DISCOVERY_BUSY");
                        }
                    } else {
                        ErrorLog.error("BACKGROUND_PAUSED");
                    }
                    return;
                }
                case 7: {
                    List response;
                    try {
                        ((PairingController) this.target).networkRegistry.cancelPending();
                        response = BufferReader.wrapResult(null);
                    } catch (Throwable th) {
                        // The error reply has the same shape as in the unpair branch.
                        if (th instanceof ReceiverException) {
                            response = Messages2.asListOf(((ReceiverException) th).code, ((ReceiverException) th).detail, ((ReceiverException) th).data);
                        } else {
                            response = Messages2.asListOf(th.getClass().getSimpleName(), th.toString(), ErrorReporter.describe("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                        }
                    }
                    reply.reply(response);
                    return;
                }
                case 8: {
                    List arguments = (List) message;
                    String sessionId = (String) arguments.get(0);
                    String host = (String) arguments.get(1);
                    // port arrives as a String and is passed on as given, together with the
                    // pairing id and key.
                    String port = (String) arguments.get(2);
                    String pairingId = (String) arguments.get(3);
                    String pairingKey = (String) arguments.get(4);
                    List response;
                    try {
                        ((PairingController) this.target).startSession(sessionId, host, port, pairingId, pairingKey);
                        response = BufferReader.wrapResult(null);
                    } catch (Throwable th) {
                        // The error reply has the same shape as in the unpair branch.
                        if (th instanceof ReceiverException) {
                            response = Messages2.asListOf(((ReceiverException) th).code, ((ReceiverException) th).detail, ((ReceiverException) th).data);
                        } else {
                            response = Messages2.asListOf(th.getClass().getSimpleName(), th.toString(), ErrorReporter.describe("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                        }
                    }
                    reply.reply(response);
                    return;
                }
                case 9: {
                    String sessionId = (String) ((List) message).get(0);
                    ResultCallback resultCallback = new ResultCallback(reply, 10);
                    PairingController pairingController = (PairingController) this.target;
                    // This uses the same id match as kind 0, but releases through releaseWith with
                    // a null first argument.
                    AppleRuntime appleRuntime = pairingController.session;
                    if (appleRuntime != null) {
                        if (!appleRuntime.id.equals(sessionId)) {
                            appleRuntime = null;
                        }
                        if (appleRuntime != null) {
                            appleRuntime.releaseWith(null, resultCallback);
                            return;
                        }
                    }
                    resultCallback.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    return;
                }
                default: {
                    List arguments = (List) message;
                    String sessionId = (String) arguments.get(0);
                    long timestamp = (Long) arguments.get(1);
                    Long width = (Long) arguments.get(2);
                    Long height = (Long) arguments.get(3);
                    double x = (Double) arguments.get(4);
                    double y = (Double) arguments.get(5);
                    boolean touch = (Boolean) arguments.get(6);
                    ResultCallback resultCallback = new ResultCallback(reply, 6);
                    PairingController pairingController = (PairingController) this.target;
                    AppleRuntime appleRuntime = pairingController.findSession(sessionId);
                    // Coordinates must be finite and normalized to [0, 1]
                    if (!(Math.abs(x) <= Double.MAX_VALUE && Math.abs(y) <= Double.MAX_VALUE
                            && 0.0d <= x && x <= 1.0d && 0.0d <= y && y <= 1.0d)) {
                        ErrorLog.warn("APPLE_CONTROL_COORDINATES");
                        return;
                    }
                    // Timestamps must strictly increase per runtime, so repeating the last
                    // accepted timestamp is rejected as stale.
                    if (timestamp <= appleRuntime.lastTimestamp) {
                        ErrorLog.error("APPLE_CONTROL_STALE");
                        return;
                    }
                    // The event's width and height must equal the registry's current geometry for
                    // this receiver and device. Once a touch has been accepted, they must also
                    // equal the size of that earlier touch.
                    AppleEvent geometry = (AppleEvent) appleRuntime.owner.registry.find(appleRuntime.receiverId, appleRuntime.deviceId);
                    if (geometry != null) {
                        Long geometryWidth = geometry.width;
                        if (geometryWidth != null && geometryWidth.longValue() == width) {
                            Long geometryHeight = geometry.height;
                            if (geometryHeight != null && geometryHeight.longValue() == height) {
                                KeyValue lastTouch = appleRuntime.lastTouch;
                                if (lastTouch == null || lastTouch.equals(new KeyValue(width, height))) {
                                    // State is updated only on this accepted path, so a rejected
                                    // event leaves lastTimestamp and lastTouch unchanged.
                                    appleRuntime.lastTouch = new KeyValue(width, height);
                                    appleRuntime.lastTimestamp = timestamp;
                                    // The phase follows the previous touchDown value: pressed
                                    // after pressed is move, pressed after released is down, and
                                    // released is up.
                                    String phase = touch ? appleRuntime.touchDown ? "move" : "down" : "up";
                                    appleRuntime.touchDown = touch;
                                    JSONObject put = new JSONObject()
                                            .put("kind", "touch")
                                            .put("phase", phase)
                                            .put("x", x)
                                            .put("y", y);
                                    appleRuntime.send(put, resultCallback, false);
                                    return;
                                }
                            }
                        }
                    }
                    // On any geometry mismatch the session is released and the remembered size is
                    // cleared. The caller then gets APPLE_CONTROL_GEOMETRY_CHANGED.
                    appleRuntime.release(new ClassLoaderAction(23));
                    appleRuntime.lastTouch = null;
                    IllegalStateException failure = new IllegalStateException("APPLE_CONTROL_GEOMETRY_CHANGED");
                    resultCallback.deliver(Results.box_impl(Results.constructor_impl(ResultKt.createFailure(failure))));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including checked ones such as JSONException, leaves onResult
            // unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The declared return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
