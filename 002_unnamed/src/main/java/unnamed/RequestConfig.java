/*
 * Bundles a transport with an empty tag; DEFAULT_OPTIONS is a synchronized lazy value built from
 * BaseEngine(27).
 */
package unnamed;

public final class RequestConfig {
    public static final SynchronizedLazy DEFAULT_OPTIONS = new SynchronizedLazy(new BaseEngine(27));
    public final CastNativeMessageHandler transport;
    public final String tag;

    public RequestConfig(
            CastNativeMessageHandler transport) {
        this.transport = transport;
        this.tag = "";
    }
}
