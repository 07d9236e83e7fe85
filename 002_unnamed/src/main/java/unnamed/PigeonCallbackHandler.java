/*
 * Acts as a single callback type whose behavior is picked by kind, fixed at construction, with
 * target cast to whatever that kind expects. Several kinds forward an event object to Flutter over
 * a Pigeon channel: the channel name is a fixed base plus "." and a suffix when the suffix is
 * non-empty, and the event goes out through a ByteBufferPool with a reply handler. Other kinds log
 * analytics, write preferences, cancel or fail sessions, complete results, turn cast events into
 * preview events, or test names for equality.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.nsd.NsdServiceInfo;

import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PigeonCallbackHandler implements ConnectionFactory {
    public final int kind;
    public final Object target;

    /**
     * This constructor always selects kind 16, which releases the StateHolder target.
     */
    public PigeonCallbackHandler(StateHolder stateHolder, DefaultConstructorMarker marker) {
        this.kind = 16;
        this.target = stateHolder;
    }

    public PigeonCallbackHandler(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object openConnection2(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Printing a placeholder when the element is the collection itself keeps a
                // self-containing collection from recursing while it is rendered as text.
                return obj == this.target ? "(this Collection)" : String.valueOf(obj);
            case 1:
                AppleControlSession appleControlSession = (AppleControlSession) this.target;
                String key = (String) obj;
                key.getClass();
                // Returns null when the key is absent, since null is the default passed to
                // getString.
                return ((SharedPreferences) appleControlSession.preferences).getString(key, null);
            case 2:
                CompositeCollection compositeCollection = (CompositeCollection) this.target;
                CacheStatus lookup = (CacheStatus) obj;
                lookup.getClass();
                // Tests whether the lookup belongs to the target by comparing its key to the
                // target collection.
                return Boolean.valueOf(lookup.key.equals(compositeCollection));
            case 3:
                SettingsHolder2 settingsHolder2 = (SettingsHolder2) this.target;
                AppleWifiEvent appleWifiEvent = (AppleWifiEvent) obj;
                appleWifiEvent.getClass();
                DispatchFunction2 wifiReply = new DispatchFunction2(0);
                String wifiLabel = settingsHolder2.label;
                // For example, label "main" gives "...AppleWifiFlutterApi.onAppleWifiEvent.main",
                // while an empty label leaves the base name unchanged.
                String wifiChannel = "dev.flutter.pigeon.cast_native.AppleWifiFlutterApi.onAppleWifiEvent".concat(wifiLabel.length() > 0 ? ".".concat(wifiLabel) : "");
                new ByteBufferPool(settingsHolder2.delegate, wifiChannel, (CertificateValueFactory) SettingsHolder2.DEFAULT_CODEC.getValue()).send(BufferReader.wrap(appleWifiEvent), new ChannelReplyHandler(2, wifiReply, wifiChannel));
                return unit;
            case 4:
                ConfigHolder2 configHolder2 = (ConfigHolder2) this.target;
                ScanEvent scanEvent = (ScanEvent) obj;
                scanEvent.getClass();
                Analytics analytics = Analytics.INSTANCE;
                String scanError = scanEvent.errorCode;
                long completed = scanEvent.completed;
                ConcurrentHashMap progressMarks = Analytics.progressMarks;
                String scanId = scanEvent.scanId;
                Long lastMark = (Long) progressMarks.get(scanId);
                ScanStatus scanPhase = scanEvent.phase;
                ScanStatus scanning = ScanStatus.SCANNING;
                // Progress is throttled while scanning: it is logged on the first event for a
                // scan, when completed has moved at least 16 past the last logged mark, or when a
                // warning is present. With a mark of 32, completed 40 is skipped and 48 is logged
                // and becomes the new mark; any phase other than SCANNING is always logged.
                if (scanPhase != scanning || lastMark == null || completed - ((long) lastMark.longValue()) >= 16 || scanEvent.warning != null) {
                    progressMarks.put(scanId, Long.valueOf(completed));
                    KeyValue requestEntry = new KeyValue("request", scanId);
                    String lowerCase = scanPhase.name().toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    Map scanParams = MapUtils.mapOf(requestEntry, new KeyValue("phase", lowerCase), new KeyValue("completed", String.valueOf(completed)), new KeyValue("total", String.valueOf(scanEvent.total)), new KeyValue("code", scanError == null ? "NONE" : scanError));
                    Analytics.logEvent("scan_progress", "discovery", scanParams);
                    // The mark is dropped once the scan leaves SCANNING, so a later scan with the
                    // same id starts without a stale mark.
                    if (scanPhase != scanning) {
                        progressMarks.remove(scanId);
                    }
                    if (scanPhase == ScanStatus.FAILED) {
                        Analytics.logError(scanError == null ? "SCAN_FAILED" : scanError, "discovery", scanParams);
                    }
                }
                // The event goes to Flutter every time, whether or not the analytics above were
                // logged.
                DispatchFunction2 scanReply = new DispatchFunction2(1);
                String scanPrefix = configHolder2.prefix;
                String scanChannel = "dev.flutter.pigeon.cast_native.ScanFlutterApi.onScanEvent".concat(scanPrefix.length() > 0 ? ".".concat(scanPrefix) : "");
                new ByteBufferPool(configHolder2.config, scanChannel, (CertificateValueFactory) ConfigHolder2.defaultHolder.getValue()).send(BufferReader.wrap(scanEvent), new ChannelReplyHandler(11, scanReply, scanChannel));
                return unit;
            case 5:
                GroupFlutterApi pigeonRouter = (GroupFlutterApi) this.target;
                MemberEvent memberEvent = (MemberEvent) obj;
                memberEvent.getClass();
                DispatchFunction2 memberReply = new DispatchFunction2(2);
                String memberPrefix = pigeonRouter.messageChannelSuffix;
                String memberChannel = "dev.flutter.pigeon.cast_native.GroupFlutterApi.onGroupMember".concat(memberPrefix.length() > 0 ? ".".concat(memberPrefix) : "");
                new ByteBufferPool(pigeonRouter.binaryMessenger, memberChannel, (CertificateValueFactory) GroupFlutterApi.CODEC.getValue()).send(BufferReader.wrap(memberEvent), new ChannelReplyHandler(7, memberReply, memberChannel));
                return unit;
            case 6:
                ConfigHolder3 configHolder3 = (ConfigHolder3) this.target;
                ScriptProgress scriptProgress = (ScriptProgress) obj;
                scriptProgress.getClass();
                DispatchFunction2 scriptReply = new DispatchFunction2(5);
                String scriptTag = configHolder3.tag;
                String scriptChannel = "dev.flutter.pigeon.cast_native.AutomationFlutterApi.onScriptProgress".concat(scriptTag.length() > 0 ? ".".concat(scriptTag) : "");
                new ByteBufferPool(configHolder3.source, scriptChannel, (CertificateValueFactory) ConfigHolder3.DEFAULT_CONFIG.getValue()).send(BufferReader.wrap(scriptProgress), new ChannelReplyHandler(3, scriptReply, scriptChannel));
                return unit;
            case 7:
                RequestConfig requestConfig = (RequestConfig) this.target;
                TransferProgress transferProgress = (TransferProgress) obj;
                transferProgress.getClass();
                DispatchFunction2 transferReply = new DispatchFunction2(3);
                String transferTag = requestConfig.tag;
                String transferChannel = "dev.flutter.pigeon.cast_native.TransferFlutterApi.onTransferProgress".concat(transferTag.length() > 0 ? ".".concat(transferTag) : "");
                new ByteBufferPool(requestConfig.transport, transferChannel, (CertificateValueFactory) RequestConfig.DEFAULT_OPTIONS.getValue()).send(BufferReader.wrap(transferProgress), new ChannelReplyHandler(12, transferReply, transferChannel));
                return unit;
            case 8:
                SettingsHolder settingsHolder = (SettingsHolder) this.target;
                Analytics stageAnalytics = Analytics.INSTANCE;
                // Every stage event is logged before it is forwarded, with no throttling.
                Analytics.logEvent("device_stage", "device", MapUtils.mapOf(new KeyValue("request", ((DeviceStageEvent) obj).requestId), new KeyValue("stage", ((DeviceStageEvent) obj).stage)));
                DispatchFunction2 stageReply = new DispatchFunction2(11);
                String stageLabel = settingsHolder.label;
                String stageChannel = "dev.flutter.pigeon.cast_native.DeviceFlutterApi.onDeviceStage".concat(stageLabel.length() > 0 ? ".".concat(stageLabel) : "");
                new ByteBufferPool(settingsHolder.source, stageChannel, (CertificateValueFactory) SettingsHolder.DEFAULT_LIMITER.getValue()).send(BufferReader.wrap((DeviceStageEvent) obj), new ChannelReplyHandler(5, stageReply, stageChannel));
                return unit;
            case 9:
                CodecHolder codecHolder = (CodecHolder) this.target;
                SyncEntry syncEntry = (SyncEntry) obj;
                syncEntry.getClass();
                DispatchFunction2 controlReply = new DispatchFunction2(4);
                String controlLabel = codecHolder.state;
                String controlChannel = "dev.flutter.pigeon.cast_native.AppleControlFlutterApi.onAppleControlEvent".concat(controlLabel.length() > 0 ? ".".concat(controlLabel) : "");
                new ByteBufferPool(codecHolder.handler, controlChannel, (CertificateValueFactory) CodecHolder.DEFAULT.getValue()).send(BufferReader.wrap(syncEntry), new ChannelReplyHandler(0, controlReply, controlChannel));
                return unit;
            case 10:
                ((CastSession) this.target).failSession((String) obj);
                return unit;
            case 11:
                CoreUtils coreUtils = (CoreUtils) this.target;
                Throwable th = (Throwable) obj;
                // A null throwable means normal completion, and the sink is completed only on
                // failure. The file connection is closed once it has been opened.
                if (th != null) {
                    coreUtils.sink.complete(new Failure(th));
                }
                if (coreUtils.state.isInitialized()) {
                    ((ResourceHandle) coreUtils.state.getValue()).close();
                }
                return unit;
            case 12:
                NonEmptyAtIndex nonEmptyAtIndex = (NonEmptyAtIndex) this.target;
                Socket socket = (Socket) obj;
                socket.getClass();
                nonEmptyAtIndex.socket = socket;
                // The socket is recorded on the target before checkCancelled runs, so that check
                // sees the new socket.
                nonEmptyAtIndex.checkCancelled();
                return unit;
            case 13:
                ((CancellableTool) this.target).cancel((String) obj);
                return unit;
            case 14:
                ResultCallback3 resultCallback3 = (ResultCallback3) this.target;
                Object outcome = Results.unbox_impl(obj);
                // A success is replaced by a success carrying "", while a failure is passed
                // through in a new result.
                resultCallback3.onResult(Results.box_impl(Results.isSuccess_impl(outcome) ? Results.constructor_impl("") : Results.constructor_impl(outcome)));
                return unit;
            case 15:
                ((DiagnosticsReporter) this.target).prefs.edit().putString("fault_budget", (String) obj).commit();
                return unit;
            case 16:
                ((StateHolder) this.target).release(null);
                return unit;
            case 17:
                WallSession previewAttempt = (WallSession) this.target;
                CastEvent castEvent = (CastEvent) obj;
                castEvent.getClass();
                CastPreviewManager castPreviewManager = previewAttempt.manager;
                // Events are handled only while this attempt is still the one registered under its
                // key and is not closed, so events from a replaced or closed attempt are dropped.
                if (castPreviewManager.wallSessions.get(previewAttempt.key) == previewAttempt && !previewAttempt.closed) {
                    String previewId = previewAttempt.key;
                    // The logged copy records whether the session currently has a geometry
                    // version.
                    castPreviewManager.logger.invoke(previewId, CastEvent.copy(castEvent, null, previewAttempt.session.getGeometryVersion() != null, 130047));
                    long eventSequence = castEvent.sequence;
                    StreamState2 streamState = castEvent.phase;
                    String castError = castEvent.errorCode;
                    // The event's sequence is stored even when the event leads to stopping the
                    // attempt.
                    previewAttempt.sequence = eventSequence;
                    StreamState2 failedState = StreamState2.FAILED;
                    // A failed or disconnected stream stops the attempt, using the event's error
                    // code or PREVIEW_UNAVAILABLE when there is none.
                    if (streamState == failedState || streamState == StreamState2.DISCONNECTED) {
                        previewAttempt.stop(castError == null ? "PREVIEW_UNAVAILABLE" : castError, new FunctionAdapter(25));
                    } else {
                        String deviceIdentity = castEvent.deviceIdentity;
                        String displayName = deviceIdentity != null ? ControlPackets.getDeviceName(castPreviewManager.context, deviceIdentity) : null;
                        EmptyParameters emptyParameters = castPreviewManager.networkEvents;
                        long now = System.currentTimeMillis();
                        Long textureId = castEvent.textureId;
                        // A frame counts only while STREAMING with a texture id and a width and
                        // height both above zero; a missing dimension is treated as 0, so it fails
                        // the check.
                        boolean hasFrame = streamState == StreamState2.STREAMING && textureId != null && (castEvent.width != null ? castEvent.width.longValue() : 0L) > 0 && (castEvent.height != null ? castEvent.height.longValue() : 0L) > 0;
                        StreamState2 failed = StreamState2.FAILED;
                        StreamState2 disconnected = StreamState2.DISCONNECTED;
                        // States are tried in priority order: failed, disconnected, sleeping,
                        // protected content, ready, awaiting authorization, otherwise connecting.
                        // For example, a streaming event with a texture, a 1920x1080 size and no
                        // error becomes READY.
                        PreviewState previewState = streamState == failed ? PreviewState.FAILED : streamState == disconnected ? PreviewState.STOPPED : Checks.areEqual(castError, "TARGET_SLEEPING") ? PreviewState.SLEEPING : Checks.areEqual(castError, "PROTECTED_CONTENT") ? PreviewState.PROTECTED_CONTENT : hasFrame ? PreviewState.READY : streamState == StreamState2.AWAITING_AUTHORIZATION ? PreviewState.AWAITING_AUTHORIZATION : PreviewState.CONNECTING;
                        long previewSequence = castEvent.sequence;
                        Long frameTexture = hasFrame ? textureId : null;
                        Long width = castEvent.width;
                        Long height = castEvent.height;
                        Long firstFrameAt = hasFrame ? now : null;
                        String identity = castEvent.deviceIdentity;
                        // Map transport failures to the preview error codes reported to Flutter.
                        String previewError = "PREVIEW_UNAVAILABLE";
                        // NETWORK_CHANGED and TARGET_DISCONNECTED keep PREVIEW_UNAVAILABLE, both
                        // timeouts become PREVIEW_STARTUP_TIMEOUT, and any other code is reported
                        // unless the preview is READY, in which case the error is null.
                        if (castError != null) {
                            switch (castError) {
                                case "NETWORK_CHANGED":
                                    break;
                                case "TARGET_DISCONNECTED":
                                    break;
                                case "FIRST_FRAME_TIMEOUT":
                                    previewError = "PREVIEW_STARTUP_TIMEOUT";
                                    break;
                                case "STARTUP_TIMEOUT":
                                    previewError = "PREVIEW_STARTUP_TIMEOUT";
                                    break;
                                default:
                                    previewError = previewState != PreviewState.READY ? castError : null;
                                    break;
                            }
                        } else {
                            // With no error code this always yields null, whatever the state.
                            previewError = previewState != PreviewState.READY ? castError : null;
                        }
                        // The display name falls back to the event's own device name when no name
                        // could be resolved, and only the three control codes listed are passed
                        // through as the control error.
                        emptyParameters.openConnection2(new PreviewEvent(previewId, previewSequence, previewState, frameTexture, width, height, firstFrameAt, identity, previewError, displayName == null ? castEvent.deviceName : displayName, castEvent.deviceName, castEvent.targetInputSupported, ListUtils.listOf(new String[]{"CONTROL_UNSUPPORTED", "CONTROL_PERMISSION_DENIED", "CONTROL_CHECK_FAILED"}).contains(castError) ? castError : null, 30720));
                    }
                }
                return unit;
            case 18:
                // Matches a discovered endpoint to a network service by comparing its name with
                // the service name.
                return Boolean.valueOf(((QrEndpoint) obj).name.equals(((NsdServiceInfo) this.target).getServiceName()));
            case 19:
                return Boolean.valueOf(((QrEndpoint) obj).name.equals(((QrEndpoint) this.target).name));
            default:
                ((ConnectionFactory) this.target).openConnection2(new ResultHolder(Results.unbox_impl(obj)));
                return unit;
        }
    }
}
