package unnamed;

/**
 * Clipboard sync state of a cast session: whether sync is on, the last text exchanged, the version
 * bumped whenever the state starts over, and the stamp and flag of a pending read from the target.
 */
public final class ClipboardState {
    public boolean synced;
    public String lastText;
    public long version;
    public long timestamp;
    public boolean pending;
    /** Set while the session's clipboard link is being set up again; clipboard reads are refused then. */
    public boolean isAutoReconnecting;

    public final synchronized void remember(String text) {
        lastText = text;
    }
}
