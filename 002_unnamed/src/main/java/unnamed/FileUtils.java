package unnamed;

/**
 * Event sink of a media part to its cast session (kind 0 audio, kind 1 video): an audio state
 * change is recorded on the session and published while the media is current.
 */
public final class FileUtils {
    public final CastSession session;
    public final ValueTransformer media;
    public final int kind;

    public FileUtils(CastSession session, ValueTransformer media, int kind) {
        this.session = session;
        this.media = media;
        this.kind = kind;
    }

    public final void send(Boolean active, String code) {
        if (!session.isCurrentMedia(media)) {
            return;
        }
        session.audioActive = active;
        session.audioStatus = code;
        session.publishStatus(session.sessionReady ? StreamState2.STREAMING : StreamState2.PREPARING, null);
    }
}
