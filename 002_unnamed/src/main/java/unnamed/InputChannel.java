package unnamed;

/**
 * One open group preview: the member it shows, whether input to that member stays paused while it
 * is open, and the preview session.
 */
public final class InputChannel {
    public final String deviceId;
    public final boolean inputPaused;
    public final CastPreviewSession previewSession;

    public InputChannel(String deviceId, boolean inputPaused, CastPreviewSession previewSession) {
        this.deviceId = deviceId;
        this.inputPaused = inputPaused;
        this.previewSession = previewSession;
    }
}
