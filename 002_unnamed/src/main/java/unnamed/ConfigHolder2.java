/*
 * Holds a CastNativeMessageHandler with an empty prefix, plus a shared SynchronizedLazy built once
 * from a BaseEngine constructed with 25.
 */
package unnamed;

public final class ConfigHolder2 {
    public static final SynchronizedLazy defaultHolder;
    public final CastNativeMessageHandler config;
    public final String prefix;

    static {
        BaseEngine engine = new BaseEngine(25);
        defaultHolder = new SynchronizedLazy(engine);
    }

    public ConfigHolder2(CastNativeMessageHandler config) {
        this.config = config;
        this.prefix = "";
    }
}
