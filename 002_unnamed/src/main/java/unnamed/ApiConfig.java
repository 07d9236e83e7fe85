package unnamed;

/**
 * Sends the AirPlay receiver's events to the Dart side on the AppleFlutterApi.onAppleEvent channel.
 * Every sender shares one codec.
 */
public final class ApiConfig {
    public static final SynchronizedLazy DEFAULT_CODEC = new SynchronizedLazy(new BaseEngine(2));
    public final CastNativeMessageHandler settings;
    public final String name;

    public ApiConfig(CastNativeMessageHandler settings) {
        this.settings = settings;
        // The name is always empty; only the messenger differs between instances.
        this.name = "";
    }
}
