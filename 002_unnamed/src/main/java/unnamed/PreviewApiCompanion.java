package unnamed;

/**
 * Sets up the PreviewApi Pigeon channels for its implementer (CastPreviewManager); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class PreviewApiCompanion {
    public static final PreviewApiCompanion INSTANCE = new PreviewApiCompanion();

    public static void setUp(PreviewApiCompanion companion, SuspendContinuation3 binaryMessenger, PreviewApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
