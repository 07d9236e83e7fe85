package unnamed;

/**
 * Tie of a media part to its cast session: valid while the media is the session's current one;
 * a failure of the part (kind 0 audio, kind 1 video decoder) fails the session if still current.
 */
public final class FileNode {
    public final CastSession session;
    public final ValueTransformer media;
    public final int kind;

    public FileNode(CastSession session, ValueTransformer media, int kind) {
        this.session = session;
        this.media = media;
        this.kind = kind;
    }

    public final Object isValid() {
        return session.isCurrentMedia(media);
    }

    public final void fail() {
        if (session.isCurrentMedia(media)) {
            session.failSession(kind == 0 ? "AUDIO_FAILED" : "DECODER_FAILED");
        }
    }
}
