package unnamed;

/**
 * Sets up the CredentialsApi Pigeon channels for its implementer (WirelessCastPlugin; DiagnosticsHandler is
 * its per-method handler: list, forget, clear, open settings, export); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class CredentialsApiCompanion {
    public static final CredentialsApiCompanion INSTANCE = new CredentialsApiCompanion();

    public static void setUp(CredentialsApiCompanion companion, SuspendContinuation3 binaryMessenger, CredentialsApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
