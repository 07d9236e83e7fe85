package unnamed;

/**
 * Sets up the CredentialsApi Pigeon channels for its implementer (WirelessCastPlugin; DiagnosticsHandler is
 * its per-method handler); a null api clears them. Each channel is named after the implementer's method,
 * in DiagnosticsHandler's kind order: 0 listCredentials, 1 forgetHost, 2 clearCredentials, 3 openAppSettings.
 */
public final class CredentialsApiCompanion {
    public static final CredentialsApiCompanion INSTANCE = new CredentialsApiCompanion();

    public static void setUp(CredentialsApiCompanion companion, SuspendContinuation3 binaryMessenger, CredentialsApi api) {
        companion.getClass();
        binaryMessenger.getClass();
        String[] methods = {"listCredentials", "forgetHost", "clearCredentials", "openAppSettings"};
        for (int kind = 0; kind < methods.length; kind++) {
            ChannelRequest channel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.CredentialsApi." + methods[kind], DiagnosticsApi.getMessageCodec());
            channel.setHandler(api != null ? new DiagnosticsHandler(api, kind) : null);
        }
    }
}
