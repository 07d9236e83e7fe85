package unnamed;

/**
 * The answer to diagnosticClient: the installation's client id, the app version and the platform.
 */
public final class PublishedRelease {
    public final String executable;
    public final String verified;
    public final String startupPath;

    public PublishedRelease(String executable, String verified, String startupPath) {
        this.executable = executable;
        this.verified = verified;
        this.startupPath = startupPath;
    }
}
