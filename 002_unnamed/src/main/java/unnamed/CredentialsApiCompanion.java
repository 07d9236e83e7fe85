package unnamed;

/**
 * Sets up the CredentialsApi Pigeon channels for its implementer (WirelessCastPlugin; DiagnosticsHandler is
 * its per-method handler); a null api clears them. The tree names none of this API's channels
 * (dev.flutter.pigeon.cast_native.<Api>.<method>), so they take the plugin's method names for the handler
 * kinds 0 to 3 (listCredentials, forgetHost, clearCredentials, openAppSettings) and exportDiagnostics for
 * kind 4, the export of a diagnostics report to a picked document.
 */
public final class CredentialsApiCompanion {
    public static final CredentialsApiCompanion INSTANCE = new CredentialsApiCompanion();
    public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(6));

    public static void setUp(CredentialsApiCompanion companion, SuspendContinuation3 binaryMessenger, CredentialsApi api) {
        companion.getClass();
        binaryMessenger.getClass();
        String[] methods = {"listCredentials", "forgetHost", "clearCredentials", "openAppSettings", "exportDiagnostics"};
        for (int kind = 0; kind < methods.length; kind++) {
            ByteBufferPool channel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.CredentialsApi." + methods[kind], (CertificateValueFactory) codec.getValue());
            channel.setHandler(api != null ? new DiagnosticsHandler(api, kind) : null);
        }
    }
}
