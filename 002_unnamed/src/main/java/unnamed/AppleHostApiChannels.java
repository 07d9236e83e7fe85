/*
 * Wires four named message channels, for starting and stopping an Apple receiver, stopping its
 * stream and setting its rendering, to handler objects built around one receiver. Every channel
 * decodes with the same codec, taken from a static lazy holder that the class initializer fills.
 */
package unnamed;

public final class AppleHostApiChannels {
   public static final AppleHostApiChannels instance = new AppleHostApiChannels();
   /**
    * Set by the static block, which runs before setUp can be called.
    */
   public static final SynchronizedLazy messageCodec;

   static {
      BaseEngine factory = new BaseEngine(4);
      messageCodec = new SynchronizedLazy(factory);
   }

   // Registers the handlers of all Apple host channels, or clears them when no receiver is given.
   public static void setUp(AppleHostApiChannels api, PlatformMessenger messenger, AppleReceiverManager receiver) {
      String suffix = "";
      if ("".length() > 0) {
         suffix = ".".concat("");
      }
      SynchronizedLazy codec;
      // The tested string is empty, so suffix stays empty and each channel keeps its base name;
      // the holder is read once into codec and reused for the later channels.
      MessageChannel startChannel = new MessageChannel(messenger, "dev.flutter.pigeon.cast_native.AppleHostApi.startAppleReceiver".concat(suffix),
              (CertificateValueFactory) (codec = messageCodec).getValue());
      if (receiver != null) {
         // Indexes 0 to 3 give the four channels' handlers the same receiver with a distinct
         // number each.
         startChannel.setHandler(new ChannelHandler(receiver, 0));
      } else {
         startChannel.setHandler(null);
      }
      MessageChannel stopChannel = new MessageChannel(messenger, "dev.flutter.pigeon.cast_native.AppleHostApi.stopAppleReceiver".concat(suffix), (CertificateValueFactory) codec.getValue());
      if (receiver != null) {
         stopChannel.setHandler(new ChannelHandler(receiver, 1));
      } else {
         stopChannel.setHandler(null);
      }
      MessageChannel stopStreamChannel = new MessageChannel(messenger, "dev.flutter.pigeon.cast_native.AppleHostApi.stopAppleStream".concat(suffix), (CertificateValueFactory) codec.getValue());
      if (receiver != null) {
         stopStreamChannel.setHandler(new ChannelHandler(receiver, 2));
      } else {
         stopStreamChannel.setHandler(null);
      }
      MessageChannel renderingChannel = new MessageChannel(messenger, "dev.flutter.pigeon.cast_native.AppleHostApi.setAppleRendering".concat(suffix), (CertificateValueFactory) codec.getValue());
      if (receiver != null) {
         renderingChannel.setHandler(new ChannelHandler(receiver, 3));
         return;
      }
      renderingChannel.setHandler(null);
   }
}
