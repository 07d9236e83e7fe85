/*
 * Binds the Flutter host API for Apple control to a platform messenger. setUp creates one named
 * message channel per host method, nine in all, and every channel shares the codec from
 * getMessageCodec. On each channel it installs a ControlCallDispatcher that carries the callback
 * and a per-channel selector number. Passing a null callback instead clears the handler on each of
 * those channels, so the same call both registers and unregisters. The codec is built once,
 * lazily, behind codecChannel and reused for every channel.
 */
package unnamed;

public final class AppleControlApiSetup {
    public static final AppleControlApiSetup INSTANCE = new AppleControlApiSetup();
    /**
     * Lazily holds the shared channel codec, built from ChannelCodec(2) in the static block and
     * handed out through getMessageCodec.
     */
    public static final SynchronizedLazy codecChannel;

    static {
        ChannelCodec lazyDeviceTools = new ChannelCodec(2);
        codecChannel = new SynchronizedLazy(lazyDeviceTools);
    }

    /**
     * Returns whatever the lazy holder yields, cast to CertificateValueFactory; the cast throws
     * ClassCastException if the held value is of another type.
     */
    public static CertificateValueFactory getMessageCodec() {
        return (CertificateValueFactory) codecChannel.getValue();
    }

    /**
     * The setup argument is not read. The dispatcher selectors run 1 to 8 in channel order and
     * sendAppleText takes 0, so keep each channel paired with its number when adding or reordering
     * channels.
     */
    public static void setUp(AppleControlApiSetup setup, PlatformMessenger messenger, AppleControlSession callback) {
        // This suffix is appended to every channel name below; it stays empty here, so the names
        // are used as written.
        String separatedMessageChannelSuffix = "";
        if (!"".isEmpty()) {
            separatedMessageChannelSuffix = ".".concat("");
        }
        ChannelRequest channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.requestAppleBluetoothPermission".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 1));
        } else {
            // A null callback detaches this channel; the same choice repeats for each channel
            // below.
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.openAppleBluetoothSettings".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 2));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.startAppleControl".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 3));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.selectAppleControlPeer".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 4));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.stopAppleControl".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 5));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.sendApplePointer".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 6));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.releaseAppleInput".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 7));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.sendAppleKey".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            channel.setMessageHandler(new ControlCallDispatcher(callback, 8));
        } else {
            channel.setMessageHandler(null);
        }

        channel = (new ChannelRequest(messenger, "dev.flutter.pigeon.cast_native.AppleControlHostApi.sendAppleText".concat(separatedMessageChannelSuffix), getMessageCodec()));
        if (callback != null) {
            // The last channel takes selector 0 rather than 9, outside the 1-to-8 run used above.
            channel.setMessageHandler(new ControlCallDispatcher(callback, 0));
        } else {
            channel.setMessageHandler(null);
        }

    }
}
