/*
 * Packs 28 numbered deferred actions plus a default into one Runnable. run casts target and
 * argument to the types its case expects, so each task must be created with the pair that matches
 * its type, or it throws ClassCastException. The actions cover HID profile registration, receiver
 * and session shutdown with reason codes, delivery of stored results to callbacks, discovery
 * timeouts, audio playback setup, ADB scan hits, a WebView JavaScript channel message and a
 * blocking control-message reader. Many cases first check a closed, stopped, blocked, epoch or
 * generation value, so a task posted before teardown or for an old attempt does nothing.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.graphics.Typeface;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * Deferred action posted to a handler or executor; {@code type} selects which action runs
 * on {@code target} with {@code argument}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the action in run, and each value fixes the runtime types expected for target and
     * argument.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AppleHidController controller = (AppleHidController) this.target;
                BluetoothHidDevice device = (BluetoothHidDevice) this.argument;
                // If the controller was closed while the proxy was being obtained, the proxy is
                // released and nothing is registered.
                if (controller.closed) {
                    controller.adapter.closeProfileProxy(19, device);
                    return;
                }
                controller.hidDevice = device;
                try {
                    BluetoothHidDeviceAppSdpSettings bluetoothHidDeviceAppSdpSettings = new BluetoothHidDeviceAppSdpSettings("Orbit Link", "Remote touch and keyboard", "Orbit Link", (byte) -64, HidReports.consumerDescriptor);
                    AppleReceiverManager appleReceiverManager = controller.stateMachine;
                    // Registration may start only from IDLE. The state moves to WAITING and the
                    // state machine is invoked with 4000L before registerApp is called, so the
                    // state change comes before any registration callback.
                    if (((RegistrationState) appleReceiverManager.handler) != RegistrationState.IDLE) {
                        throw new IllegalStateException("Check failed.");
                    }
                    appleReceiverManager.handler = RegistrationState.WAITING;
                    ((CoroutineStateMachine) appleReceiverManager.nsdManager).invoke((SwitchRunnable) appleReceiverManager.activeSession, 4000L);
                    // Logs whether registerApp accepted the request and the current registered
                    // flag; the registration result itself comes later through hidCallback on the
                    // main executor.
                    AppleHidController.logEvent("register_returned", (Map) MapUtils.mapOf(new KeyValue[]{
                            new KeyValue("accepted", String.valueOf(device.registerApp(bluetoothHidDeviceAppSdpSettings, null, null, controller.context.getMainExecutor(), controller.hidCallback))),
                            new KeyValue("registered", String.valueOf(controller.registered))}));
                    return;
                } catch (Exception e) {
                    AppleHidController.logEvent("register_exception", Collections.singletonMap("exception", e.getClass().getSimpleName()));
                    // A SecurityException closes with APPLE_CONTROL_PERMISSION. Any other
                    // exception, including the failed IDLE check, closes with
                    // APPLE_CONTROL_REGISTRATION_FAILED.
                    controller.close(e instanceof SecurityException ? "APPLE_CONTROL_PERMISSION" : "APPLE_CONTROL_REGISTRATION_FAILED");
                    return;
                }
            }
            case 1: {
                AppleReceiver receiver = (AppleReceiver) this.target;
                Exception error = (Exception) this.argument;
                Log.w("OrbitApple", "receiver_failed");
                String message = error.getMessage();
                if (message != null) {
                    // Only these four codes pass through as the stop reason. Any other message,
                    // such as raw exception text, and a null message both become
                    // APPLE_RECEIVER_FAILED.
                    message = ListUtils.asList(new String[]{"APPLE_COMPONENT_MISSING", "APPLE_PROTOCOL", "APPLE_VIDEO_FORMAT", "APPLE_DNS_RECORD"}).contains(message) ? message : null;
                    if (message == null) {
                        message = "APPLE_RECEIVER_FAILED";
                    }
                } else {
                    message = "APPLE_RECEIVER_FAILED";
                }
                receiver.stop(message, new ClassLoaderAction(6));
                return;
            }
            case 2:
                ((AppleRuntime) this.target).runAction((String) this.argument, new ClassLoaderAction(19));
                return;
            case 3: {
                PendingCall call = (PendingCall) this.target;
                AppleRuntime appleRuntime = (AppleRuntime) this.argument;
                if (call != null) {
                    // The pending call, if present, fails first, and then the runtime runs its
                    // action with the same code.
                    IllegalStateException illegalStateException = new IllegalStateException("APPLE_WIFI_INPUT_FAILED");
                    call.complete(Results.constructor_impl(new Result.Failure(illegalStateException)));
                }
                appleRuntime.runAction("APPLE_WIFI_INPUT_FAILED", new ClassLoaderAction(22));
                return;
            }
            case 4: {
                PendingCall call = (PendingCall) this.target;
                Object value = this.argument;
                // The stored value is already a result, so it is only boxed before delivery.
                call.callback.invoke(Results.box_impl(value));
                return;
            }
            case 5: {
                PairingController controller = (PairingController) this.target;
                ImportTimeout attempt = (ImportTimeout) this.argument;
                // Only the attempt that is still pending and belongs to the current generation may
                // time out. A stale timeout, e.g. one from generation 3 when the controller is at
                // 4, is ignored.
                if (controller.pendingTask == attempt && attempt.generation == controller.generation) {
                    IllegalStateException illegalStateException = new IllegalStateException("APPLE_WIFI_TIMEOUT");
                    controller.finish(Results.constructor_impl(new Result.Failure(illegalStateException)));
                }
                return;
            }
            case 6:
                ((ServiceResolver) this.target).resolve((NsdServiceInfo) this.argument);
                return;
            case 7: {
                AppleReceiverManager manager = (AppleReceiverManager) this.target;
                DiscoveryRequest config = (DiscoveryRequest) this.argument;
                DiscoveryTracker discoveryTracker = (DiscoveryTracker) manager.queue;
                long j = config.epoch;
                // The discovery round times out unless every pending lookup has resolved.
                if (discoveryTracker.enabled && j == discoveryTracker.epoch) {
                    // With no lookups pending, the round still times out if the tracked listener
                    // belongs to this epoch and the id recorded for its key equals its value;
                    // otherwise control falls through to success.
                    if (discoveryTracker.pending.isEmpty()) {
                        CacheStatus lookup = discoveryTracker.listener;
                        if (lookup != null && lookup.epoch == j) {
                            Long l = (Long) discoveryTracker.idByKey.get(lookup.key);
                            long j2 = lookup.value;
                            if (l != null && l.longValue() == j2) {
                                IllegalStateException illegalStateException = new IllegalStateException("APPLE_WIFI_TIMEOUT");
                                config.complete(Results.constructor_impl(new Result.Failure(illegalStateException)));
                                return;
                            }
                        }
                    } else {
                        // Any lookup still pending at this point fails the round.
                        IllegalStateException illegalStateException = new IllegalStateException("APPLE_WIFI_TIMEOUT");
                        config.complete(Results.constructor_impl(new Result.Failure(illegalStateException)));
                        return;
                    }
                }
                // Also reached when the tracker is disabled or the epoch has moved on. Success
                // returns the peers of all resolved entries in the map's iteration order.
                Iterable iterable = ((LinkedHashMap) manager.activeSession).values();
                ArrayList arrayList = new ArrayList<>(CollectionUtils3.countOf(iterable));
                for (ResolvedPeer resolvedPeer : (Iterable<ResolvedPeer>) iterable) {
                    arrayList.add(resolvedPeer.peer);
                }
                config.complete(Results.constructor_impl(arrayList));
                return;
            }
            case 8: {
                WirelessCastPlugin tracker = (WirelessCastPlugin) this.target;
                Activity activity = (Activity) this.argument;
                // Clipboard sync runs only while the activity is still the tracked one, so a task
                // queued for an earlier activity is dropped.
                if (tracker.activity == activity) {
                    CastSession castSession = tracker.session;
                    if (castSession != null) {
                        castSession.syncClipboard();
                    }
                }
                return;
            }
            case 9:
                ((ResultCallback) this.target).deliver(Results.box_impl(this.argument));
                return;
            case 10:
                ((Handle) this.target).invoke(this.argument);
                return;
            case 11: {
                CastPreviewSession castPreviewSession = (CastPreviewSession) this.target;
                String reason = (String) this.argument;
                // Close is skipped once the preview session is already closing.
                if (!castPreviewSession.closing.get()) {
                    castPreviewSession.close(reason, new FunctionAdapter(3));
                }
                return;
            }
            case 12: {
                JavaScriptChannel channel = (JavaScriptChannel) this.target;
                String message = (String) this.argument;
                GenericArrayTypeImpl api = channel.bridge;
                DispatchFunction2 callback = new DispatchFunction2(28);
                FileConstants registrar = api.componentType;
                // The channel must still be in the instance manager; otherwise an error is
                // reported and nothing is sent.
                if (!((FallbackBase) registrar.handler).contains(channel)) {
                    ErrorReporter.reportError(new PairingException("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", ""));
                } else {
                    SuspendContinuation3 suspendContinuation3 = (SuspendContinuation3) registrar.config;
                    CertificateValueFactory instanceManager = registrar.getTarget();
                    // Sends the list [channel, message] on the named WebView channel, and the
                    // reply reaches a DispatchFunction2 through a ReplyHandler.
                    new ByteBufferPool(suspendContinuation3, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", instanceManager)
                            .send(CollectionsUtilKt.asListOf(channel, message), new ReplyHandler(22, callback));
                }
                return;
            }
            case 13: {
                AudioSession audioSession = (AudioSession) this.target;
                ObjectHolder holder = (ObjectHolder) this.argument;
                // The session is always released once playback setup ends, whether it succeeded or not.
                try {
                    // The player is stored on the session and added to its queue before the
                    // channel resource is opened, and that resource is queued the same way.
                    AudioPlayer audioPlayer = new AudioPlayer(audioSession.context, new LabeledContinuation(9, audioSession, holder));
                    ((AudioCastSession) holder.value).player = audioPlayer;
                    ((AudioCastSession) holder.value).queue.add(audioPlayer);
                    // The session can be replaced while setup runs, so isCurrent is checked before
                    // the channel resource is opened and again before playback starts.
                    if (!audioSession.isCurrent((AudioCastSession) holder.value)) {
                        return;
                    }
                    AudioCastSession audioCastSession = (AudioCastSession) holder.value;
                    AutoCloseable resource = (AutoCloseable) audioSession.channel.invoke(audioCastSession.queue);
                    audioCastSession.queue.add(resource);
                    ControlChannel3 source = (ControlChannel3) resource;
                    if (audioSession.isCurrent((AudioCastSession) holder.value)) {
                        audioPlayer.play(source.getControl(), new MultiTask(4, audioSession, holder));
                    }
                } catch (Exception e2) {
                    Analytics analytics = Analytics.INSTANCE;
                    // Setup failures are logged with the exception class and stack trace before
                    // the session is failed.
                    Analytics.log("audio_exception", "audio", MapUtils.mapOf(new KeyValue[]{
                            new KeyValue("kind", e2.getClass().getSimpleName()),
                            new KeyValue("locations", CommonUtils.stackTraceToString(e2))}));
                    audioSession.fail((AudioCastSession) holder.value);
                } finally {
                    audioSession.fail((AudioCastSession) holder.value);
                    ((AudioCastSession) holder.value).close();
                }
                return;
            }
            case 14:
                ((AudioSession) this.target).fail((AudioCastSession) this.argument);
                return;
            case 15:
                ((AudioCastSession) this.target).callback.invoke(Results.box_impl(this.argument));
                return;
            case 16:
                ((DeviceKeyResolver) this.target).complete(Results.box_impl(Results.constructor_impl((DiagnosticUpload) this.argument)));
                return;
            case 17:
                ((DeviceKeyResolver) this.target).complete(Results.box_impl(this.argument));
                return;
            case 18: {
                AdbConnector connector = (AdbConnector) this.target;
                String host = (String) this.argument;
                // A blocked connector ignores late scan results. Otherwise it emits a LAN hit that
                // uses the connector's parallelism value as the port, then dispatches a connection
                // task for that host and port.
                if (!connector.blocked) {
                    int port = connector.parallelism;
                    AdbConnector.emit(connector, null, new ScanHit(host, port, "lan", null, null, null, null, 96), null, null, 13);
                    connector.dispatch(false, new CallbackTask(connector, host, port, connector.scanner, "lan", null));
                }
                return;
            }
            case 19: {
                AdbConnector connector = (AdbConnector) this.target;
                Candidate candidate = (Candidate) this.argument;
                if (!connector.blocked) {
                    // Known devices are emitted with source known, method adb-tls-connect and
                    // their stored identity; case 20 does the same for a DeviceInfo argument.
                    AdbConnector.emit(connector, null, new ScanHit(candidate.host, candidate.port, "known", null, "adb-tls-connect", null, candidate.identity, 32), null, null, 13);
                }
                return;
            }
            case 20: {
                AdbConnector connector = (AdbConnector) this.target;
                DeviceInfo info = (DeviceInfo) this.argument;
                if (!connector.blocked) {
                    AdbConnector.emit(connector, null, new ScanHit(info.host, info.port, "known", null, "adb-tls-connect", null, info.identity, 32), null, null, 13);
                }
                return;
            }
            case 21: {
                CastPreviewManager manager = (CastPreviewManager) this.target;
                WallStream session = (WallStream) this.argument;
                Object outcome;
                // Shutdown and cleanup run here. The outcome, either success or the caught
                // failure, is then posted to the manager's main handler.
                try {
                    ((CastSession) session.session).shutdown(null);
                    ((CastSession) session.session).awaitCleanup();
                    outcome = Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    outcome = ErrorReporter.failure(th);
                }
                manager.mainHandler.post(new TaskRunnable(outcome, manager, session, 26));
                return;
            }
            case 22: {
                CastWallSession session = (CastWallSession) this.target;
                Exception error = (Exception) this.argument;
                if (!session.stopRequested.get()) {
                    String reason;
                    // Timeouts become AUTHORIZATION_TIMEOUT when the session is closed and
                    // PREVIEW_CONNECTION_TIMEOUT otherwise; refused connections and missing routes
                    // become NETWORK_UNREACHABLE.
                    if (error instanceof SocketTimeoutException) {
                        reason = session.closed ? "AUTHORIZATION_TIMEOUT" : "PREVIEW_CONNECTION_TIMEOUT";
                    } else if (error instanceof ConnectException) {
                        reason = "NETWORK_UNREACHABLE";
                    } else if (error instanceof NoRouteToHostException) {
                        reason = "NETWORK_UNREACHABLE";
                    } else {
                        String message = error.getMessage();
                        if (message != null) {
                            // A message is kept as the reason only if ErrorReporter.matches
                            // accepts it against a pattern of 3 to 50 uppercase letters or
                            // underscores; free text such as Connection reset falls back to
                            // PREVIEW_UNAVAILABLE.
                            reason = ErrorReporter.matches("[A-Z_]{3,50}", message) ? message : null;
                            if (reason == null) {
                                reason = "PREVIEW_UNAVAILABLE";
                            }
                        } else {
                            reason = "PREVIEW_UNAVAILABLE";
                        }
                    }
                    session.stop(reason, new FunctionAdapter(21));
                }
                return;
            }
            case 23: {
                CastWallSession session = (CastWallSession) this.target;
                String reason = (String) this.argument;
                // If a stop was already requested, this reason is dropped.
                if (!session.stopRequested.get()) {
                    session.stop(reason, new FunctionAdapter(23));
                }
                return;
            }
            case 24:
                ((FontCallback) this.target).applyTypeface((Typeface) this.argument);
                return;
            case 25:
                ((ResultCallback) this.target).deliver(Results.box_impl(this.argument));
                return;
            case 26:
                ((ResultCallback) this.target).deliver(Results.box_impl(this.argument));
                return;
            case 27: {
                VcsClient client = (VcsClient) this.target;
                AtomicBoolean closed = client.closed;
                AdbStream stream = (AdbStream) this.argument;
                try {
                    // Reads newline-terminated JSON control messages until the client is closed.
                    lines:
                    while (!closed.get()) {
                        QueueInputStream reader = stream.reader;
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // A line may hold at most 16384 bytes before its newline; reaching the
                        // limit throws VCS_CONTROL_TOO_LARGE.
                        while (buffer.size() < 16384) {
                            int read = reader.read();
                            if (read < 0) {
                                // End of stream throws VCS_CONTROL_CLOSED, which is handled like
                                // any other read error below.
                                throw new IllegalStateException("VCS_CONTROL_CLOSED");
                            }
                            if (read == '\n') {
                                // Carriage returns are removed so that CRLF-terminated lines parse
                                // as JSON.
                                String line = StringUtils3.removeChar(buffer.toString("UTF-8"), '\r');
                                JSONObject json = new JSONObject(line);
                                // Every message must carry ok set to true; a missing or false ok
                                // ends the reader with VCS_LEASE_REJECTED.
                                if (!json.optBoolean("ok")) {
                                    throw new IllegalStateException("VCS_LEASE_REJECTED");
                                }
                                if (CommonUtils.objectsEqual(json.optString("event"), "control_mode_changed")) {
                                    client.applyControlMode(json);
                                }
                                if (CommonUtils.objectsEqual(json.optString("event"), "device_state_changed")) {
                                    JSONObject deviceState = json.getJSONObject("device_state");
                                    VcsClient.applyDeviceState(client, deviceState);
                                }
                                // Restarts the outer loop, which checks closed again and starts a
                                // new buffer for the next line.
                                continue lines;
                            }
                            buffer.write(read);
                        }
                        throw new IllegalStateException("VCS_CONTROL_TOO_LARGE");
                    }
                } catch (Exception e) {
                    // Errors raised after the client was closed are not reported; otherwise the
                    // event sink is told the device is unavailable.
                    if (!closed.get()) {
                        client.eventSink.openConnection2("VCS_DEVICE_UNAVAILABLE");
                    }
                }
                return;
            }
            default: {
                StreamSession session = (StreamSession) this.target;
                SessionEvent event = (SessionEvent) this.argument;
                // Events that arrive after the stream session stopped are dropped and never reach
                // its listener.
                if (!session.stopped.get()) {
                    session.listener.accept(event);
                }
                return;
            }
        }
    }
}
