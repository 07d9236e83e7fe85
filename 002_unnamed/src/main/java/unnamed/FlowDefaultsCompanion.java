package unnamed;

/**
 * Sets up the HostScanApi Pigeon channels (FlowDefaults is the API, HostScanner implements it, its
 * handler is CommandHandler, one per method); a null api clears them. The tree names none of this
 * API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor which method each handler
 * kind answers, so no channel is registered here until those names are known.
 */
public final class FlowDefaultsCompanion {
    public static final FlowDefaultsCompanion INSTANCE = new FlowDefaultsCompanion();

    public static void setUp(FlowDefaultsCompanion setup, SuspendContinuation3 binaryMessenger, FlowDefaults api) {
        setup.getClass();
        binaryMessenger.getClass();
    }
}
