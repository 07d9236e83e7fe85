package unnamed;

/**
 * Sets up the FileTransferApi Pigeon channels (ConfigHolder is the API, WirelessCastPlugin implements it, its
 * handler is CastMessageHandler, one per method); a null api clears them. The tree names none of this
 * API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor which method each handler
 * kind answers, so no channel is registered here until those names are known.
 */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    public static void setUp(Defaults setup, SuspendContinuation3 binaryMessenger, ConfigHolder api) {
        setup.getClass();
        binaryMessenger.getClass();
    }
}
