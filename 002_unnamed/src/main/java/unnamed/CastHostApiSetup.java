/*
 * Wires a CastHostApi implementation to seventeen named message channels on a binary messenger,
 * all sharing one message codec read from a lazy holder. setUp builds each channel in turn. With a
 * non-null api it installs a CastMethodHandler carrying that api and an integer that differs for
 * each channel; with a null api it passes null as the handler for every channel instead. The
 * integers cover 0 to 16, each used once, but they are not handed out in channel order.
 */
package unnamed;

/** Registers the CastHostApi Pigeon message channels. */
public final class CastHostApiSetup {

   public static final CastHostApiSetup INSTANCE = new CastHostApiSetup();
   /**
    * Holds the codec built around a BaseEngine created with 11; getMessageCodec reads it through
    * getValue and casts the result to CertificateValueFactory.
    */
   public static final SynchronizedLazy codecHolder;

   static {
      BaseEngine engine = new BaseEngine(11);
      codecHolder = new SynchronizedLazy(engine);
   }

   /**
    * Each channel in setUp calls this once, so one setUp call asks the holder for the codec
    * seventeen times.
    */
   public static CertificateValueFactory getMessageCodec() {
      return (CertificateValueFactory) codecHolder.getValue();
   }

   /**
    * Sets up {@code api} to handle the CastHostApi messages sent through {@code binaryMessenger};
    * a null {@code api} clears the handlers.
    */
   public static void setUp(CastHostApiSetup self, SuspendContinuation3 binaryMessenger, Defaults2 api) {
      String messageChannelSuffix = "";
      if(("".length() > 0)) {
         messageChannelSuffix = '.' + "";
      }
      // Each channel name joins the fixed CastHostApi prefix, the method name and the suffix;
      // changing any part changes which messages reach this handler.
      PigeonChannel channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.capabilities" + messageChannelSuffix, getMessageCodec());
      // Every handler gets the same api object, so this channel's handler differs from the others
      // only by its integer, 8.
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 8));
      } else {
         // A null api installs no handler here, and the same branch repeats for every channel
         // below.
         channel.setHandler(null);
      }
      // requestNetworkPermission takes 16, the highest integer used, even though it is the second
      // channel registered.
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.requestNetworkPermission" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 16));
      } else {
         channel.setHandler(null);
      }
      // From connect onward the integers rise from 0 in registration order, ending with
      // touchPointer at 7.
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.connect" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 0));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.disconnect" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 1));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.touch" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 2));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.touchTimed" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 3));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.key" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 4));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.wakeScreen" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 5));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.pasteText" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 6));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.touchPointer" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 7));
      } else {
         channel.setHandler(null);
      }
      // hardwareKey resumes at 9, because 8 already belongs to capabilities.
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.hardwareKey" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 9));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.setVolumeKeyForwarding" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 10));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.setAudio" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 11));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.setClipboardSync" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 12));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.captureScreenshot" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 13));
      } else {
         channel.setHandler(null);
      }
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.getClipboard" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 14));
      } else {
         channel.setHandler(null);
      }
      // setClipboard ends the rising run at 15, so across all seventeen channels the integers 0 to
      // 16 are each used exactly once.
      channel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.cast_native.CastHostApi.setClipboard" + messageChannelSuffix, getMessageCodec());
      if (api != null) {
         channel.setHandler(new CastMethodHandler(api, 15));
      } else {
         channel.setHandler(null);
      }
   }
}
