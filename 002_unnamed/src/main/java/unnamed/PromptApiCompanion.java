package unnamed;

/**
 * Sets up the PromptApi Pigeon channels for its implementer (ToolHost); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class PromptApiCompanion {
    public static final PromptApiCompanion INSTANCE = new PromptApiCompanion();

    public static void setUp(PromptApiCompanion companion, SuspendContinuation3 binaryMessenger, PromptApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
