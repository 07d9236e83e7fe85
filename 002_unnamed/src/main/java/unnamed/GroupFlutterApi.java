package unnamed;

/**
 * Sends the group events to the Dart side: onGroupMember and onGroupPreview on the GroupFlutterApi
 * channels. Every sender shares one codec.
 */
public final class GroupFlutterApi {
    public static final SynchronizedLazy CODEC = new SynchronizedLazy(new BaseEngine(3));
    public final CastNativeMessageHandler binaryMessenger;
    public final String messageChannelSuffix;

    public GroupFlutterApi(CastNativeMessageHandler binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
        // The suffix is always empty; only the messenger differs between instances.
        this.messageChannelSuffix = "";
    }
}
