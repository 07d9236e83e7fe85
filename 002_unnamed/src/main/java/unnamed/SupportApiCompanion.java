package unnamed;

/**
 * Sets up the SupportApi Pigeon channels for its implementer (SupportHandler); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class SupportApiCompanion {
    public static final SupportApiCompanion INSTANCE = new SupportApiCompanion();

    public static void setUp(SupportApiCompanion companion, SuspendContinuation3 binaryMessenger, SupportApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
