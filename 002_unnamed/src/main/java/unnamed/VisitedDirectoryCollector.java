package unnamed;

/**
 * CastHostApi.capabilities: what this build of the app can do on a cast session.
 */
public final class VisitedDirectoryCollector {
    public final boolean control;
    public final boolean audio;
    public final boolean clipboard;

    public VisitedDirectoryCollector(boolean control, boolean audio, boolean clipboard) {
        this.control = control;
        this.audio = audio;
        this.clipboard = clipboard;
    }
}
