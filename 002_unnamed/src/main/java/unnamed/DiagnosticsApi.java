/*
 * Binds the nine diagnostics host-API channels on a binary messenger. Each channel name is a fixed
 * prefix plus a method name, and all channels share one lazily built message codec. With a
 * reporter, each channel gets a `DiagnosticsHandler2` whose second argument is its index, from 0
 * for `diagnosticClient` to 8 for `cancelDiagnosticUpload`. With a null reporter, every handler is
 * cleared.
 */
package unnamed;

public final class DiagnosticsApi {
   public static final DiagnosticsApi instance = new DiagnosticsApi();
   /**
    * The codec is built from `BaseEngine(19)` on the first `getValue` and then reused for every
    * channel.
    */
   public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(19));

   public static CertificateValueFactory getMessageCodec() {
      return (CertificateValueFactory) codec.getValue();
   }

   public static void setUp(DiagnosticsApi api, SuspendContinuation3 binaryMessenger, DiagnosticsReporter diagnosticsReporter) {
      // The suffix is always empty here, so the branch below never runs and channel names carry no
      // suffix.
      String str = "";
      api.getClass();
      binaryMessenger.getClass();
      if (str.length() > 0) {
         str = ".".concat(str);
      }
      ChannelRequest channelRequest = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.diagnosticClient".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 0));
      } else {
         // Setting a null handler removes any earlier binding for this channel name.
         channelRequest.setHandler(null);
      }
      ChannelRequest channelRequest2 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.initializeDiagnostics".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest2.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 1));
      } else {
         channelRequest2.setHandler(null);
      }
      ChannelRequest channelRequest3 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.recordDiagnostic".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest3.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 2));
      } else {
         channelRequest3.setHandler(null);
      }
      ChannelRequest channelRequest4 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.recordFlutterFault".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest4.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 3));
      } else {
         channelRequest4.setHandler(null);
      }
      ChannelRequest channelRequest5 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.diagnosticStatus".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest5.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 4));
      } else {
         channelRequest5.setHandler(null);
      }
      ChannelRequest channelRequest6 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.setAutomaticReports".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest6.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 5));
      } else {
         channelRequest6.setHandler(null);
      }
      ChannelRequest channelRequest7 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.setUsageEvents".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest7.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 6));
      } else {
         channelRequest7.setHandler(null);
      }
      ChannelRequest channelRequest8 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.uploadDiagnosticLogs".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest8.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 7));
      } else {
         channelRequest8.setHandler(null);
      }
      ChannelRequest channelRequest9 = new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.cast_native.DiagnosticsHostApi.cancelDiagnosticUpload".concat(str), getMessageCodec());
      if (diagnosticsReporter != null) {
         channelRequest9.setHandler(new DiagnosticsHandler2(diagnosticsReporter, 8));
      } else {
         channelRequest9.setHandler(null);
      }
   }
}
