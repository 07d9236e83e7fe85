/*
 * Forwards preview events and availability records to Flutter over named pigeon channels, encoding
 * each value with the shared codec. For preview events it also keeps per-preview analytics in
 * Analytics.lastStates, keyed by previewId. An entry is logged only when the event's state key
 * differs from the one stored, and the entry is dropped once the preview stops or fails. The event
 * itself is sent to Flutter every time, whether or not it was logged.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

/**
 * Kind 0 takes a PreviewEvent, logs phase changes and forwards the event. Any other kind forwards
 * a PreviewAvailability (JournalRecord).
 */
public final class EmptyParameters implements ConnectionFactory {
    public final int kind;
    public final PigeonApi api;

    public EmptyParameters(PigeonApi pigeonApi, int kind) {
        this.kind = kind;
        this.api = pigeonApi;
    }

    @Override
    public final Object openConnection2(Object obj) {
        int kind = this.kind;
        PigeonApi pigeonApi = this.api;
        String suffix = "";
        switch (kind) {
            case 0:
                PreviewEvent previewEvent = (PreviewEvent) obj;
                Analytics analytics = Analytics.INSTANCE;
                PreviewState phase = previewEvent.phase;
                String code = previewEvent.errorCode;
                Long width = previewEvent.width;
                Long height = previewEvent.height;
                // Java string concatenation writes null fields as "null", so a missing code or
                // size still yields a stable key that can be compared.
                String stateKey = phase + ":" + code + ":" + width + ":" + height;
                ConcurrentHashMap lastStates = Analytics.lastStates;
                // Only report when the session's state actually changed
                if (!CommonUtils.areEqual(lastStates.put(previewEvent.previewId, stateKey), stateKey)) {
                    KeyValue sessionPair = new KeyValue("session", previewEvent.previewId);
                    String lowerCase = previewEvent.phase.name().toLowerCase(Locale.ROOT);
                    KeyValue phasePair = new KeyValue("phase", lowerCase);
                    Long eventWidth = previewEvent.width;
                    // Missing width and height are logged as 0 and a missing error code as "NONE",
                    // so every map carries all six keys.
                    KeyValue widthPair = new KeyValue("width", String.valueOf(eventWidth != null ? eventWidth.longValue() : 0L));
                    Long eventHeight = previewEvent.height;
                    KeyValue heightPair = new KeyValue("height", String.valueOf(eventHeight != null ? eventHeight.longValue() : 0L));
                    String eventCode = previewEvent.errorCode;
                    if (eventCode == null) {
                        eventCode = "NONE";
                    }
                    KeyValue codePair = new KeyValue("code", eventCode);
                    String deviceId = previewEvent.deviceIdentity;
                    DiagnosticsReporter reporter = Analytics.reporter;
                    // Without a reporter, the device key is logged as "unknown".
                    String deviceKey = reporter != null ? reporter.deviceKey(deviceId) : "unknown";
                    Map map = MapUtils.mapOf(sessionPair, phasePair, widthPair, heightPair, codePair, new KeyValue("device_key", deviceKey));
                    Analytics.logEvent("preview_phase", "wall", map);
                    PreviewState currentPhase = previewEvent.phase;
                    PreviewState readyPhase = PreviewState.READY;
                    if (currentPhase == readyPhase) {
                        DiagnosticsReporter readyReporter = Analytics.reporter;
                        if (readyReporter != null) {
                            readyReporter.onReady(previewEvent.deviceIdentity, "wall");
                        }
                    }
                    PreviewState latestPhase = previewEvent.phase;
                    PreviewState failedPhase = PreviewState.FAILED;
                    if (latestPhase == failedPhase) {
                        String failureCode = previewEvent.errorCode;
                        // A failed event with no error code is logged under the error name
                        // "PREVIEW_FAILED".
                        Analytics.logError(failureCode == null ? "PREVIEW_FAILED" : failureCode, "wall", map);
                    }
                    // After the entry is removed, a new event with the same id is logged again,
                    // even when its state matches the last one.
                    if (ListUtils.listOf(new PreviewState[]{PreviewState.STOPPED, failedPhase}).contains(previewEvent.phase)) {
                        lastStates.remove(previewEvent.previewId);
                    }
                    // The map is cleared once it passes 512 entries, so it never grows far past
                    // that; afterwards every id counts as new.
                    if (lastStates.size() > 512) {
                        lastStates.clear();
                    }
                }
                ConnectorArray connectorArray = new ConnectorArray(8);
                String prefix = pigeonApi.prefix;
                // A non-empty prefix is appended after a dot; with prefix "a", the channel ends in
                // "onPreviewEvent.a".
                if (prefix.length() > 0) {
                    suffix = ".".concat(prefix);
                }
                String eventChannel = "dev.flutter.pigeon.cast_native.PreviewFlutterApi.onPreviewEvent" + suffix;
                new ByteBufferPool(pigeonApi.messenger, eventChannel, (CertificateValueFactory) PigeonApi.CODEC.getValue()).send(BufferReader.toBytes(previewEvent), new ChannelReplyHandler(9, connectorArray, eventChannel));
                return Unit.INSTANCE;
            default:
                JournalRecord previewAvailability = (JournalRecord) obj;
                ConnectorArray availabilityConnectorArray = new ConnectorArray(9);
                String availabilityPrefix = pigeonApi.prefix;
                // Same suffix rule as for preview events, applied to the availability channel.
                if (availabilityPrefix.length() > 0) {
                    suffix = ".".concat(availabilityPrefix);
                }
                String availabilityChannel = "dev.flutter.pigeon.cast_native.PreviewFlutterApi.onPreviewAvailability" + suffix;
                new ByteBufferPool(pigeonApi.messenger, availabilityChannel, (CertificateValueFactory) PigeonApi.CODEC.getValue()).send(BufferReader.toBytes(previewAvailability), new ChannelReplyHandler(8, availabilityConnectorArray, availabilityChannel));
                return Unit.INSTANCE;
        }
    }
}
