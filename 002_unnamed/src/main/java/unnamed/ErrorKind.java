package unnamed;

/**
 * The outcome of an update install request: the installer was opened, or the app may not install
 * packages yet.
 */
public enum ErrorKind {
    OPENED,
    PERMISSION_REQUIRED
}
