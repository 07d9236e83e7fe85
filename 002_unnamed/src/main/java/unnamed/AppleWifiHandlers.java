/*
 * Wires the AppleWifiHostApi message channels of a platform messenger to a pairing controller.
 * setUp creates one ChannelRequest per operation name, each using the same lazily built codec, and
 * installs an AppleControlHandler holding the controller and a per-channel number. A null
 * controller installs a null handler on every channel instead. The eleven registrations run in a
 * fixed order and share nothing but the codec, so calling setUp again with null puts null on each
 * channel.
 */
package unnamed;

public final class AppleWifiHandlers {
    /**
     * Shared instance; the class has no instance fields, so all state lives in the static codec.
     */
    public static final AppleWifiHandlers INSTANCE = new AppleWifiHandlers();
    /**
     * Holds the codec built in the static block behind a lazy wrapper; getCodec unwraps it, and
     * every channel in setUp takes it from there.
     */
    public static final SynchronizedLazy CODEC;

    static {
        ChannelCodec codec = new ChannelCodec(6);
        CODEC = new SynchronizedLazy(codec);
    }

    /**
     * Returns the wrapped codec as a CertificateValueFactory, the type each ChannelRequest here is
     * given.
     */
    public static CertificateValueFactory getCodec() {
        return (CertificateValueFactory) CODEC.getValue();
    }

    /**
     * Each channel name is the fixed prefix, the operation name and channelSuffix. Each number
     * from 0 to 10 is used once across the eleven handlers: import 2, saved 4, forget 5, discover
     * 6, cancel 7, start 8, stop 9, pointer 10, release 0, key 1, text 3.
     */
    public static void setUp(AppleWifiHandlers handlers, PlatformMessenger binaryMessenger, AppConstants pairingController) {
        // The suffix stays empty because its guard tests the length of an empty literal, so names
        // never get a trailing dot part.
        String channelSuffix = "";
        if ("".length() > 0) {
            channelSuffix = ".".concat("");
        }

        // The controller is tested separately for each channel, and a new handler object is built
        // each time, so no two channels share one handler.
        ChannelRequest importChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.importAppleWifiPairing".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            importChannel.setMessageHandler(new AppleControlHandler(pairingController, 2));
        } else {
            importChannel.setMessageHandler(null);
        }

        ChannelRequest savedChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.savedAppleWifiPairing".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            savedChannel.setMessageHandler(new AppleControlHandler(pairingController, 4));
        } else {
            savedChannel.setMessageHandler(null);
        }

        ChannelRequest forgetChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.forgetAppleWifiPairing".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            forgetChannel.setMessageHandler(new AppleControlHandler(pairingController, 5));
        } else {
            forgetChannel.setMessageHandler(null);
        }

        ChannelRequest discoverChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.discoverAppleWifiPeers".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            discoverChannel.setMessageHandler(new AppleControlHandler(pairingController, 6));
        } else {
            discoverChannel.setMessageHandler(null);
        }

        ChannelRequest cancelChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.cancelAppleWifiDiscovery".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            cancelChannel.setMessageHandler(new AppleControlHandler(pairingController, 7));
        } else {
            cancelChannel.setMessageHandler(null);
        }

        ChannelRequest startChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.startAppleWifiControl".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            startChannel.setMessageHandler(new AppleControlHandler(pairingController, 8));
        } else {
            startChannel.setMessageHandler(null);
        }

        ChannelRequest stopChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.stopAppleWifiControl".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            stopChannel.setMessageHandler(new AppleControlHandler(pairingController, 9));
        } else {
            stopChannel.setMessageHandler(null);
        }

        ChannelRequest pointerChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.sendAppleWifiPointer".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            pointerChannel.setMessageHandler(new AppleControlHandler(pairingController, 10));
        } else {
            pointerChannel.setMessageHandler(null);
        }

        ChannelRequest releaseChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.releaseAppleWifiInput".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            releaseChannel.setMessageHandler(new AppleControlHandler(pairingController, 0));
        } else {
            releaseChannel.setMessageHandler(null);
        }

        ChannelRequest keyChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.sendAppleWifiKey".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            keyChannel.setMessageHandler(new AppleControlHandler(pairingController, 1));
        } else {
            keyChannel.setMessageHandler(null);
        }

        ChannelRequest textChannel = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.AppleWifiHostApi.sendAppleWifiText".concat(channelSuffix), getCodec());
        if (pairingController != null) {
            textChannel.setMessageHandler(new AppleControlHandler(pairingController, 3));
            // Returning here skips the null registration below, which only the no-controller path
            // reaches.
            return;
        }
        textChannel.setMessageHandler(null);
    }
}
