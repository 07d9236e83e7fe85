package unnamed;

/**
 * A tool run through a device shell; connection is the ADB connection its commands go over.
 */
public final class JNIShellToolRunner {
    public final AdbConnection connection;

    public JNIShellToolRunner(AdbConnection connection) {
        this.connection = connection;
    }
}
