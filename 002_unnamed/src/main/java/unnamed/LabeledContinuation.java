/*
 * Runs one branch chosen by kind, casting target and argument to the types that branch needs and
 * reading input as that branch's value. The branches send HID key reports, start a runtime, fold
 * an event into a session registry and forward it over a Flutter channel, complete or defer result
 * callbacks, open a connection for a paired device, map group results, track sockets, and answer a
 * JavaScript prompt. Target and argument are fixed at construction, and only input changes from
 * call to call. Any throwable from a branch, including checked ones, leaves invoke unchanged
 * through rethrow.
 */
package unnamed;

import android.content.Context;
import android.webkit.JsPromptResult;

import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LabeledContinuation implements Handle {
    public final Object argument;
    /**
     * Selects the branch. Kinds 0 to 11 have their own cases, and any other value, negative ones
     * included, runs the default JavaScript prompt branch.
     */
    public final int kind;
    public final Object target;

    public LabeledContinuation(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // unnamed.Handle
    public final Object invoke(Object input) {
        try {
            switch (this.kind) {
                case 0:
                    RemoteKey syncState = (RemoteKey) this.target;
                    AppleHidController appleHidController = (AppleHidController) this.argument;
                    boolean booleanValue = ((Boolean) input).booleanValue();
                    // For BACK, a press sends keyboardReport(47, 8) and a release sends
                    // keyboardReport(0, 0), both on report 2. Every other key sends a single byte
                    // on report 3: 64 when pressed and 0 when released.
                    if (syncState == RemoteKey.BACK) {
                        if (booleanValue) {
                            byte[] descriptor = HidReports.digitizerDescriptor;
                            appleHidController.sendReport(2, HidReports.keyboardReport(47, 8));
                        } else {
                            byte[] descriptor = HidReports.digitizerDescriptor;
                            appleHidController.sendReport(2, HidReports.keyboardReport(0, 0));
                        }
                    } else {
                        byte[] descriptor = HidReports.digitizerDescriptor;
                        appleHidController.sendReport(3, new byte[]{booleanValue ? (byte) 64 : (byte) 0});
                    }
                    return Unit.INSTANCE;
                case 1:
                    AppleRuntime appleRuntime = (AppleRuntime) this.target;
                    String sessionId = (String) this.argument;
                    // The input value is ignored; only the captured session id is passed on.
                    appleRuntime.start(sessionId);
                    return Unit.INSTANCE;
                case 2:
                    WirelessCastPlugin wirelessCastPlugin = (WirelessCastPlugin) this.target;
                    ApiConfig apiConfig = (ApiConfig) this.argument;
                    AppleEvent appleEvent = (AppleEvent) input;
                    appleEvent.getClass();
                    LinkedHashMap sessions = wirelessCastPlugin.registry.sessions;
                    String receiverId = appleEvent.receiverId;
                    String ownerId = appleEvent.ownerId;
                    // An event without an owner counts as its own owner, so a null ownerId makes
                    // it a top-level entry keyed by its receiver.
                    if (ownerId == null) {
                        ownerId = receiverId;
                    }
                    // True only for the terminal phases STOPPED and FAILED, which remove entries
                    // instead of storing them.
                    boolean contains = Messages2.asListOf(new PageKind[]{PageKind.STOPPED, PageKind.FAILED}).contains(appleEvent.phase);
                    // Owner events cascade. A terminal phase drops every entry whose owner (or
                    // receiver, when the owner is null) matches; for example, receiver a stopping
                    // also drops entry b owned by a. A live owner event is stored only once it
                    // carries a deviceIdentity.
                    if (Equality.objectsEqual(ownerId, receiverId)) {
                        if (contains) {
                            Iterator it = sessions.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                entry.getClass();
                                String entryOwnerId = ((AppleEvent) entry.getValue()).ownerId;
                                if (entryOwnerId == null) {
                                    entryOwnerId = ((AppleEvent) entry.getValue()).receiverId;
                                }
                                if (Equality.objectsEqual(entryOwnerId, ownerId)) {
                                    // Removal goes through the iterator so the map can shrink
                                    // during the loop without a ConcurrentModificationException.
                                    it.remove();
                                }
                            }
                        } else if (appleEvent.deviceIdentity != null) {
                            sessions.put(receiverId, appleEvent);
                        }
                    } else if (contains) {
                        sessions.remove(receiverId);
                    } else {
                        sessions.put(receiverId, appleEvent);
                    }
                    // The control session refreshes after the registry update, so it reads the new
                    // entries.
                    AppleControlSession appleControlSession = wirelessCastPlugin.controlSession;
                    if (appleControlSession != null) {
                        appleControlSession.refreshState();
                    }
                    PairingController pairingController = wirelessCastPlugin.appleWifiHost;
                    if (pairingController != null) {
                        AppleRuntime appleRuntime2 = pairingController.session;
                        if (appleRuntime2 != null) {
                            AppleEvent lookup = (AppleEvent) appleRuntime2.owner.registry.find(appleRuntime2.receiverId, appleRuntime2.deviceId);
                            // The runtime fails with APPLE_CONTROL_VIDEO_REQUIRED when the entry
                            // found for its receiver and device disagrees on either one, or when
                            // that entry is in WAITING, STOPPED or FAILED.
                            if (!Equality.objectsEqual(lookup != null ? lookup.receiverId : null, appleRuntime2.receiverId) || !Equality.objectsEqual(lookup.deviceIdentity, appleRuntime2.deviceId) || Messages2.asListOf(new PageKind[]{PageKind.WAITING, PageKind.STOPPED, PageKind.FAILED}).contains(lookup.phase)) {
                                appleRuntime2.fail("APPLE_CONTROL_VIDEO_REQUIRED", new ClassLoaderAction(25));
                            } else {
                                boolean ready = false;
                                // Ready needs all four at once: no pending stop, an open runtime,
                                // state READY and isActive. The result is stored on the runtime
                                // before the size check reads it back.
                                if (!appleRuntime2.stopRequested && !appleRuntime2.closed.get() && appleRuntime2.state == StoreKind.READY && appleRuntime2.isActive()) {
                                    ready = true;
                                }
                                appleRuntime2.ready = ready;
                                // Nothing to dispatch when ready and the known size is unset or unchanged.
                                boolean upToDate = false;
                                if (appleRuntime2.ready) {
                                    KeyValue point = appleRuntime2.lastTouch;
                                    if (point == null) {
                                        upToDate = true;
                                    } else {
                                        // Example: a lastTouch of (1920, 1080) against an entry of
                                        // width 1920 and height 1080 is up to date, while a height
                                        // of 720 or a null width leaves upToDate false.
                                        long x = ((Number) point.first).longValue();
                                        Long width = lookup.width;
                                        if (width != null && x == width.longValue()) {
                                            long y = ((Number) point.second).longValue();
                                            Long height = lookup.height;
                                            upToDate = height != null && y == height.longValue();
                                        }
                                    }
                                }
                                // A runtime that is not ready always gets the dispatch, because
                                // upToDate can only turn true inside the ready branch.
                                if (!upToDate) {
                                    appleRuntime2.dispatch(new ClassLoaderAction(26));
                                }
                            }
                        }
                    }
                    // The event is forwarded to Flutter on every pass through this branch,
                    // whatever the registry and runtime steps above did.
                    ConnectorArray connectorArray = new ConnectorArray(7);
                    String apiName = apiConfig.name;
                    StringBuilder builder = new StringBuilder("dev.flutter.pigeon.cast_native.AppleFlutterApi.onAppleEvent");
                    // A non-empty api name becomes a dotted suffix, so the name tv gives
                    // ...onAppleEvent.tv; an empty name keeps the bare channel name.
                    builder.append(apiName.length() > 0 ? ".".concat(apiName) : "");
                    String channelName = builder.toString();
                    ChannelRequest channelRequest = new ChannelRequest(apiConfig.settings, channelName, (CertificateValueFactory) ApiConfig.DEFAULT_CODEC.getValue());
                    ReplyHandler replyHandler = new ReplyHandler(1, connectorArray, channelName);
                    channelRequest.send(BufferReader.wrap(appleEvent), replyHandler);
                    return Unit.INSTANCE;
                case 3:
                    CastSession clipboardSync = (CastSession) this.target;
                    ResultCallback resultCallback = (ResultCallback) this.argument;
                    Result result = (Result) input;
                    // The flag is cleared before the callback runs, so the callback already sees
                    // video disabled.
                    clipboardSync.videoEnabled.set(false);
                    resultCallback.onResult(result);
                    return Unit.INSTANCE;
                case 4:
                    CastSession clipboardSync2 = (CastSession) this.target;
                    Handle handle = (Handle) this.argument;
                    // The handle is not called here. A DispatchTask carrying it and the input is
                    // posted, so it runs when the handler processes the task rather than during
                    // this call.
                    clipboardSync2.handler.post(new DispatchTask(10, handle, input));
                    return Unit.INSTANCE;
                case 5:
                    FileConstants fileConstants = (FileConstants) this.target;
                    String deviceId = (String) this.argument;
                    NonEmptyAtIndex nonEmptyAtIndex = (NonEmptyAtIndex) input;
                    nonEmptyAtIndex.getClass();
                    Context context = fileConstants.context;
                    context.getClass();
                    // Pairing is looked up under the key paired:<deviceId> in the wireless_adb
                    // preferences, so device abc reads paired:abc. Without a stored value, the
                    // branch logs TLS_PAIRING_REQUIRED and returns null.
                    String pairedValue = context.getSharedPreferences("wireless_adb", 0).getString("paired:".concat(deviceId), null);
                    if (pairedValue != null) {
                        nonEmptyAtIndex.deviceId = deviceId;
                        DiscoveryClient discoveryClient = new DiscoveryClient(6, fileConstants.context, null, null);
                        Object connection;
                        try {
                            // The client is recorded on the input before the cancellation check
                            // and before discovery is posted to the client's handler.
                            nonEmptyAtIndex.tlsStream = discoveryClient;
                            nonEmptyAtIndex.checkCancelled();
                            discoveryClient.handler.post(new DiscoveryRunnable(discoveryClient, 1));
                            connection = fileConstants.findConnection(nonEmptyAtIndex, discoveryClient, deviceId, pairedValue);
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                BridgeHelpers.closeSafely(discoveryClient, error);
                            }
                        }
                        discoveryClient.close();
                        return connection;
                    } else {
                        ErrorLog.log("TLS_PAIRING_REQUIRED");
                        return null;
                    }
                // Cases 6, 7 and 8 run the same code. A success value, which must be Unit or the
                // cast fails, becomes a success of Unit; a failure is wrapped by asGroupException.
                // Either way the boxed result then goes to the callback.
                case 6: {
                    ResultCallback3 resultCallback3 = (ResultCallback3) this.target;
                    CastGroupController castGroupController = (CastGroupController) this.argument;
                    Object outcome = Results.unbox_impl(input);
                    Throwable failure = Results.exceptionOrNull_impl(outcome);
                    if (failure == null) {
                        Unit unit = (Unit) outcome;
                        outcome = Results.constructor_impl(Unit.INSTANCE);
                    } else {
                        castGroupController.getClass();
                        outcome = Results.constructor_impl(ResultKt.createFailure(CastGroupController.asGroupException(failure)));
                    }
                    resultCallback3.deliver(Results.box_impl(outcome));
                    return Unit.INSTANCE;
                }
                case 7: {
                    ResultCallback3 resultCallback3 = (ResultCallback3) this.target;
                    CastGroupController castGroupController = (CastGroupController) this.argument;
                    Object outcome = Results.unbox_impl(input);
                    Throwable failure = Results.exceptionOrNull_impl(outcome);
                    if (failure == null) {
                        Unit unit = (Unit) outcome;
                        outcome = Results.constructor_impl(Unit.INSTANCE);
                    } else {
                        castGroupController.getClass();
                        outcome = Results.constructor_impl(ResultKt.createFailure(CastGroupController.asGroupException(failure)));
                    }
                    resultCallback3.deliver(Results.box_impl(outcome));
                    return Unit.INSTANCE;
                }
                case 8: {
                    ResultCallback3 resultCallback3 = (ResultCallback3) this.target;
                    CastGroupController castGroupController = (CastGroupController) this.argument;
                    Object outcome = Results.unbox_impl(input);
                    Throwable failure = Results.exceptionOrNull_impl(outcome);
                    if (failure == null) {
                        Unit unit = (Unit) outcome;
                        outcome = Results.constructor_impl(Unit.INSTANCE);
                    } else {
                        castGroupController.getClass();
                        outcome = Results.constructor_impl(ResultKt.createFailure(CastGroupController.asGroupException(failure)));
                    }
                    resultCallback3.deliver(Results.box_impl(outcome));
                    return Unit.INSTANCE;
                }
                case 9:
                    AudioSession audioTunnel = (AudioSession) this.target;
                    ObjectHolder objectHolder = (ObjectHolder) this.argument;
                    boolean booleanValue2 = ((Boolean) input).booleanValue();
                    // Events are sent only while the captured session is still the current one.
                    // Focus true sends no error, and false sends AUDIO_FOCUS_LOST.
                    if (audioTunnel.isCurrent((AudioCastSession) objectHolder.value)) {
                        audioTunnel.eventSink.send(Boolean.valueOf(booleanValue2), booleanValue2 ? null : "AUDIO_FOCUS_LOST");
                    }
                    return Unit.INSTANCE;
                case 10:
                    ObjectHolder objectHolder2 = (ObjectHolder) this.target;
                    AdbConnector adbConnector = (AdbConnector) this.argument;
                    Socket socket = (Socket) input;
                    socket.getClass();
                    // The socket is saved and registered before the closed check, so one that
                    // arrives after the registry closed is still tracked and is then closed at
                    // once.
                    objectHolder2.value = socket;
                    ChannelRegistry channelRegistry = adbConnector.registry;
                    channelRegistry.getClass();
                    channelRegistry.openSockets.add(socket);
                    if (channelRegistry.closed.get()) {
                        socket.close();
                    }
                    return Unit.INSTANCE;
                case 11:
                    CastPreviewManager castPreviewManager = (CastPreviewManager) this.target;
                    CastWallSession castWallSession = (CastWallSession) this.argument;
                    String message = (String) input;
                    message.getClass();
                    // The message is not handled here; it is posted to the main handler together
                    // with the wall session in a DispatchTask.
                    castPreviewManager.mainHandler.post(new DispatchTask(23, castWallSession, message));
                    return Unit.INSTANCE;
                default:
                    // Covers every kind outside 0 to 11.
                    FileChooserHolder fileChooserHolder = (FileChooserHolder) this.target;
                    JsPromptResult jsPromptResult = (JsPromptResult) this.argument;
                    ResultHolder resultHolder = (ResultHolder) input;
                    // A failure is logged and cancels the prompt. A null success value cancels the
                    // prompt. This branch returns null where the others return Unit.
                    if (resultHolder.failed) {
                        FileConstants fileConstants2 = fileChooserHolder.owner.constants;
                        Throwable exception = resultHolder.exception;
                        // A failed holder must carry an exception; a null one throws here, before
                        // any logging or cancelling.
                        Objects.requireNonNull(exception);
                        fileConstants2.getClass();
                        FileConstants.logError(exception);
                        jsPromptResult.cancel();
                    } else {
                        String text = (String) resultHolder.successValue;
                        if (text != null) {
                            jsPromptResult.confirm(text);
                        } else {
                            jsPromptResult.cancel();
                        }
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // Every throwable, including checked ones, is rethrown as is rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
