package unnamed;

/**
 * Wires the GroupHostApi Flutter channels to a CastGroupController, and all of the channels share
 * one codec.
 */
public final class GroupApiSetup {
   public static final GroupApiSetup INSTANCE;
   public static final SynchronizedLazy codecLazy = new SynchronizedLazy(new BaseEngine(21));

   /**
    * The codec is built once by the lazy holder and reused by every channel.
    */
   public static CertificateValueFactory getCodec() {
      return (CertificateValueFactory)codecLazy.getValue();
   }

   // registers one channel handler per GroupHostApi method; a null controller clears them
   public static void setUp(GroupApiSetup setup, SuspendContinuation3 binaryMessenger, CastGroupController controller) {
      setup.getClass();
      binaryMessenger.getClass();
      // The test is on an empty literal, so it never passes and every channel name ends with the
      // method name.
      String suffix = "";
      if ("".length() > 0) {
         suffix = "." + "";
      }

      // Each name must match the channel the Flutter side uses. Each channel passes a different
      // number with the controller: 1 to 9 for startGroup through groupKey, and 0 for groupText.
      // Keep each name and number paired when adding or reordering channels.
      ByteBufferPool startGroupChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.startGroup" + suffix, getCodec());
      if (controller != null) {
         startGroupChannel.setHandler(new NativeCallHandler(controller, 1));
      } else {
         // With a null controller, every channel gets a null handler, which detaches the whole
         // API.
         startGroupChannel.setHandler(null);
      }

      ByteBufferPool stopGroupChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.stopGroup" + suffix, getCodec());
      if (controller != null) {
         stopGroupChannel.setHandler(new NativeCallHandler(controller, 2));
      } else {
         stopGroupChannel.setHandler(null);
      }

      ByteBufferPool wakeMemberChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.wakeGroupMember" + suffix, getCodec());
      if (controller != null) {
         wakeMemberChannel.setHandler(new NativeCallHandler(controller, 3));
      } else {
         wakeMemberChannel.setHandler(null);
      }

      ByteBufferPool inputPausedChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.setGroupInputPaused" + suffix, getCodec());
      if (controller != null) {
         inputPausedChannel.setHandler(new NativeCallHandler(controller, 4));
      } else {
         inputPausedChannel.setHandler(null);
      }

      ByteBufferPool startPreviewChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.startGroupPreview" + suffix, getCodec());
      if (controller != null) {
         startPreviewChannel.setHandler(new NativeCallHandler(controller, 5));
      } else {
         startPreviewChannel.setHandler(null);
      }

      ByteBufferPool nextFrameChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.nextGroupPreviewFrame" + suffix, getCodec());
      if (controller != null) {
         nextFrameChannel.setHandler(new NativeCallHandler(controller, 6));
      } else {
         nextFrameChannel.setHandler(null);
      }

      ByteBufferPool stopPreviewChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.stopGroupPreview" + suffix, getCodec());
      if (controller != null) {
         stopPreviewChannel.setHandler(new NativeCallHandler(controller, 7));
      } else {
         stopPreviewChannel.setHandler(null);
      }

      ByteBufferPool touchChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.groupTouch" + suffix, getCodec());
      if (controller != null) {
         touchChannel.setHandler(new NativeCallHandler(controller, 8));
      } else {
         touchChannel.setHandler(null);
      }

      ByteBufferPool keyChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.groupKey" + suffix, getCodec());
      if (controller != null) {
         keyChannel.setHandler(new NativeCallHandler(controller, 9));
      } else {
         keyChannel.setHandler(null);
      }

      ByteBufferPool textChannel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.GroupHostApi.groupText" + suffix, getCodec());
      if (controller != null) {
         textChannel.setHandler(new NativeCallHandler(controller, 0));
      } else {
         textChannel.setHandler(null);
      }

   }

   static {
      GroupApiSetup instance = new GroupApiSetup();
      INSTANCE = instance;
   }
}
