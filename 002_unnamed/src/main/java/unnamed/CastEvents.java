package unnamed;

/**
 * Sends the Cast events to the Dart side through the plugin's messenger. The tree names no
 * Flutter API channel for them, so nothing is sent yet.
 */
public final class CastEvents {
    public final CastNativeMessageHandler messenger;
    public final String prefix;

    public CastEvents(CastNativeMessageHandler messenger) {
        this.messenger = messenger;
        this.prefix = "";
    }
}
