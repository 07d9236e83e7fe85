package unnamed;

/**
 * Sets up the DeviceToolsApi Pigeon channels for its implementer (ToolHost, handled by ApiHandler, one
 * per method); a null api clears them. The tree names none of this API's channels
 * (dev.flutter.pigeon.cast_native.<Api>.<method>), so they are named here after what each handler kind
 * does: 0 a device request (command, text or uninstall), 1 the app list, 2 app icons, 3 an app action
 * (launch, force-stop, uninstall), 4 a file list, 5 cancels a request.
 */
public final class DeviceToolsApiCompanion {
    public static final DeviceToolsApiCompanion INSTANCE = new DeviceToolsApiCompanion();
    public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(13));

    public static void setUp(DeviceToolsApiCompanion companion, SuspendContinuation3 binaryMessenger, DeviceToolsApi api) {
        companion.getClass();
        binaryMessenger.getClass();
        String[] methods = {"deviceRequest", "listApps", "appIcons", "appAction", "listFiles", "cancelTool"};
        for (int kind = 0; kind < methods.length; kind++) {
            ByteBufferPool channel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.DeviceToolsApi." + methods[kind], (CertificateValueFactory) codec.getValue());
            channel.setHandler(api != null ? new ApiHandler(api, kind) : null);
        }
    }
}
