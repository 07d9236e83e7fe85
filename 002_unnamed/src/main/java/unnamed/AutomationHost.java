package unnamed;

public final class AutomationHost {
    public static final AutomationHost INSTANCE = new AutomationHost();
    public static final SynchronizedLazy channel$delegate = new SynchronizedLazy(new BaseEngine(8));

    public static void setUp(AutomationHost automationHost, SuspendContinuation3 messenger, PluginDefaults scriptRunner) {
        automationHost.getClass();
        messenger.getClass();
        String suffix = "";
        // "".length() is always 0, so suffix stays empty and the channel names are used without a
        // suffix.
        if ("".length() > 0) {
            suffix = ".".concat("");
        }
        ByteBufferPool basicMessageChannel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.AutomationHostApi.runScript".concat(suffix), (CertificateValueFactory) channel$delegate.getValue());
        // A null runner clears the handlers on both channels, which unregisters runScript and
        // cancelScript.
        if (scriptRunner != null) {
            basicMessageChannel.setHandler(new ScriptResultHandler(scriptRunner, 0));
        } else {
            basicMessageChannel.setHandler(null);
        }
        ByteBufferPool basicMessageChannel2 = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.AutomationHostApi.cancelScript".concat(suffix), (CertificateValueFactory) channel$delegate.getValue());
        if (scriptRunner != null) {
            basicMessageChannel2.setHandler(new ScriptResultHandler(scriptRunner, 1));
        } else {
            basicMessageChannel2.setHandler(null);
        }
    }
}
