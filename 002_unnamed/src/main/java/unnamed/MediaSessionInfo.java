package unnamed;

/**
 * The screencast pipeline the daemon gave a cast session: its id, whether it was reused, and its
 * video, control and audio ports on the device (localPort is the audio port the audio relay
 * connects to; 0 where the pipeline has none).
 */
public final class MediaSessionInfo {
    public final String pipeline;
    public final boolean reused;
    public final int videoPort;
    public final int controlPort;
    public final int localPort;

    public MediaSessionInfo(String pipeline, boolean reused, int videoPort, int controlPort, int localPort) {
        this.pipeline = pipeline;
        this.reused = reused;
        this.videoPort = videoPort;
        this.controlPort = controlPort;
        this.localPort = localPort;
    }
}
