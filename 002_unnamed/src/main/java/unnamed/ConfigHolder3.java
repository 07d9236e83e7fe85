/*
 * Pairs a message-handler source with an empty tag; DEFAULT_CONFIG is a class-wide
 * SynchronizedLazy built around BaseEngine(7) when the class initializes.
 */
package unnamed;

public final class ConfigHolder3 {
    public static final SynchronizedLazy DEFAULT_CONFIG;
    public final CastNativeMessageHandler source;
    public final String tag;

    static {
        BaseEngine baseEngine = new BaseEngine(7);
        DEFAULT_CONFIG = new SynchronizedLazy(baseEngine);
    }

    public ConfigHolder3(CastNativeMessageHandler castNativeMessageHandler) {
        this.source = castNativeMessageHandler;
        this.tag = "";
    }
}
