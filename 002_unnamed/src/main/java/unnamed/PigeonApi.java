package unnamed;

/**
 * Sends the preview events to the Dart side: onPreviewEvent, onPreviewAvailability and
 * onPreviewControl on the PreviewFlutterApi channels. Every sender shares one codec. (The webview
 * plugin's files use the name for their API registrar holder too; that role is not written here.)
 */
public final class PigeonApi {
    public static final SynchronizedLazy CODEC = new SynchronizedLazy(new BaseEngine(9));
    public final CastNativeMessageHandler messenger;
    public final String prefix;

    public PigeonApi(CastNativeMessageHandler messenger) {
        this.messenger = messenger;
        // The prefix is always empty; only the messenger differs between instances.
        this.prefix = "";
    }
}
