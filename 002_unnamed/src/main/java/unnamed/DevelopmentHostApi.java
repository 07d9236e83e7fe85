package unnamed;

public final class DevelopmentHostApi {

   public static final DevelopmentHostApi INSTANCE = new DevelopmentHostApi();

   public static final SynchronizedLazy codec;

   static {
      BaseEngine engine = new BaseEngine(14);
      codec = new SynchronizedLazy(engine);
   }

   public static void setUpHandlers(DevelopmentHostApi instance, SuspendContinuation3 messenger, ProfileInstallerHelper api) {
      instance.getClass();
      messenger.getClass();
      String suffix = "";
      if ("".length() > 0) {
         suffix = "." + "";
      }

      ByteBufferPool channel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.DevelopmentHostApi.defaults" + suffix, (CertificateValueFactory)codec.getValue());
      if (api != null) {
         channel.setHandler(new DevelopmentOnlyCallback(api, 0));
      } else {
         channel.setHandler(null);
      }

      channel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.DevelopmentHostApi.inspect" + suffix, (CertificateValueFactory)codec.getValue());
      if (api != null) {
         channel.setHandler(new DevelopmentOnlyCallback(api, 1));
      } else {
         channel.setHandler(null);
      }

      channel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.DevelopmentHostApi.connect" + suffix, (CertificateValueFactory)codec.getValue());
      if (api != null) {
         channel.setHandler(new DevelopmentOnlyCallback(api, 2));
      } else {
         channel.setHandler(null);
      }

      channel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.DevelopmentHostApi.select" + suffix, (CertificateValueFactory)codec.getValue());
      if (api != null) {
         channel.setHandler(new DevelopmentOnlyCallback(api, 3));
      } else {
         channel.setHandler(null);
      }

      ByteBufferPool disconnectChannel = new ByteBufferPool(messenger, "dev.flutter.pigeon.cast_native.DevelopmentHostApi.disconnect" + suffix, (CertificateValueFactory)codec.getValue());
      if (api != null) {
         disconnectChannel.setHandler(new DevelopmentOnlyCallback(api, 4));
         return;
      }
      disconnectChannel.setHandler(null);

   }
}
