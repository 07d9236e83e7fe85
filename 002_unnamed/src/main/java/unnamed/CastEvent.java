package unnamed;

/**
 * One status of a cast session as it goes to the Flutter side: the phase with its sequence and
 * geometry, the texture and size, the code and what input, text and audio the session offers.
 */
public final class CastEvent {
    public final String sessionId;
    public final long sequence;
    public final StreamState2 phase;
    public final long geometryVersion;
    public final Long textureId;
    public final Long width;
    public final Long height;
    public final String deviceName;
    public final String errorCode;
    public final String deviceIdentity;
    public final Boolean inputSupported;
    public final Boolean textSupported;
    public final Boolean audioEnabled;
    public final String audioCode;
    public final String detail;
    public final Long refreshRate;
    public final Boolean targetInputSupported;

    public CastEvent(String sessionId, long sequence, StreamState2 phase, long geometryVersion, Long textureId, Long width,
            Long height, String deviceName, String errorCode, String deviceIdentity, Boolean inputSupported,
            Boolean textSupported, Boolean audioEnabled, String audioCode, String detail, Long refreshRate,
            Boolean targetInputSupported) {
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.phase = phase;
        this.geometryVersion = geometryVersion;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.deviceName = deviceName;
        this.errorCode = errorCode;
        this.deviceIdentity = deviceIdentity;
        this.inputSupported = inputSupported;
        this.textSupported = textSupported;
        this.audioEnabled = audioEnabled;
        this.audioCode = audioCode;
        this.detail = detail;
        this.refreshRate = refreshRate;
        this.targetInputSupported = targetInputSupported;
    }

    /**
     * A copy with the error code and the input flag replaced; a set bit of mask keeps the event's
     * own value of that field (bit 8 the error code, bit 10 the input flag).
     */
    public static CastEvent copy(CastEvent event, String errorCode, Boolean inputSupported, int mask) {
        return new CastEvent(event.sessionId, event.sequence, event.phase, event.geometryVersion, event.textureId,
                event.width, event.height, event.deviceName, (mask & 0x100) != 0 ? event.errorCode : errorCode,
                event.deviceIdentity, (mask & 0x400) != 0 ? event.inputSupported : inputSupported, event.textSupported,
                event.audioEnabled, event.audioCode, event.detail, event.refreshRate, event.targetInputSupported);
    }
}
