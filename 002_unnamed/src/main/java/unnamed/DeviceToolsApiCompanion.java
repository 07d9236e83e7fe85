package unnamed;

/**
 * Sets up the DeviceToolsApi Pigeon channels for its implementer (ToolHost); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>) nor
 * its method order, so no channel is registered here: the Dart side's calls of this API get no
 * handler until those names are known.
 */
public final class DeviceToolsApiCompanion {
    public static final DeviceToolsApiCompanion INSTANCE = new DeviceToolsApiCompanion();

    public static void setUp(DeviceToolsApiCompanion companion, SuspendContinuation3 binaryMessenger, DeviceToolsApi api) {
        companion.getClass();
        binaryMessenger.getClass();
    }
}
