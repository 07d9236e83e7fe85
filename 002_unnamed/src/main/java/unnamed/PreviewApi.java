package unnamed;

/** The PreviewApi Pigeon host API, implemented by CastPreviewManager. */
public interface PreviewApi {
    PreviewApiCompanion Companion = PreviewApiCompanion.INSTANCE;

    void startPreview(String displayId, String deviceIp, long port, String pairedId, long viewportWidth, long viewportHeight);

    void startWall(String displayId, String viewId, String deviceIp, long port, String pairedId, SharpnessMode sharpness, long bitrate);

    void dispatchInput(String viewId, String sessionId, long pointerId, InputEvent2 action, double x, double y, long timestampUs);

    void setDiscovery(boolean enabled);
}
