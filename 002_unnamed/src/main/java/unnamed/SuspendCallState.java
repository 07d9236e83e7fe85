package unnamed;

/** Phase of an Apple Bluetooth control session, as sent in its events (SyncEntry.state). */
public enum SuspendCallState {
    ADVERTISING,
    CONNECTED,
    READY,
    STOPPED,
    FAILED,
}
