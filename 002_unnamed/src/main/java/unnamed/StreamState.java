package unnamed;

/** Phase of an Apple receiver or cast stream, as sent to the Dart side. */
public enum StreamState {
    WAITING,
    CONNECTING,
    STREAMING,
    STOPPED,
    FAILED,
}
