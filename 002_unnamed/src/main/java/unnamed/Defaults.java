package unnamed;

/**
 * Sets up the FileTransferApi Pigeon channels (ConfigHolder is the API, WirelessCastPlugin implements it, its
 * handler is CastMessageHandler, one per method); a null api clears them. The tree names none of this
 * API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>), so they are named here after what each
 * handler kind does: 0 picks a file to push (an APK only when asked), 1 picks a document to create for a
 * pulled file, 2 pushes a picked file (and installs it as an APK when asked), 3 pulls a device file into a
 * created document, 4 cancels a transfer, 5 releases a picked file (the plugin's releaseFile).
 */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(12));

    public static void setUp(Defaults setup, SuspendContinuation3 binaryMessenger, ConfigHolder api) {
        setup.getClass();
        binaryMessenger.getClass();
        String[] methods = {"pickFile", "createFile", "pushFile", "pullFile", "cancelTransfer", "releaseFile"};
        for (int kind = 0; kind < methods.length; kind++) {
            ByteBufferPool channel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.FileTransferApi." + methods[kind], (CertificateValueFactory) codec.getValue());
            channel.setHandler(api != null ? new CastMessageHandler(api, kind) : null);
        }
    }
}
