package unnamed;

/**
 * The media session's port on the device that the audio relay connects to.
 */
public final class MediaSessionInfo {
    public final int localPort;

    public MediaSessionInfo(int localPort) {
        this.localPort = localPort;
    }
}
