package unnamed;

/**
 * Sets up the ConnectivityApi Pigeon channels for its implementer (ConnectivityHost); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class ConnectivityApiCompanion {
    public static final ConnectivityApiCompanion INSTANCE = new ConnectivityApiCompanion();

    public static void setUp(ConnectivityApiCompanion companion, SuspendContinuation3 binaryMessenger, ConnectivityApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
