package unnamed;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result;

public final class DiagnosticsHandler2 implements ResultCallback2 {
   
   public final int kind;
   
   public final FeatureSettings target;

   public DiagnosticsHandler2(FeatureSettings target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onResult(Object message, CacheState2 reply) {
      int kind = this.kind;
      FeatureSettings target = this.target;
      switch (kind) {
         case 0: {
            List list;
            try {
               list = BufferReader.wrapReply(((DiagnosticsReporter)target).clientInfo);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 1: {
            message.getClass();
            List args = (List)message;
            Object first = args.get(0);
            first.getClass();
            boolean enabled = (Boolean)first;
            Object second = args.get(1);
            second.getClass();
            String name = (String)second;
            List list;
            try {
               ((DiagnosticsReporter)target).updateSetting(name, enabled);
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 2: {
            message.getClass();
            List args = (List)message;
            Object first = args.get(0);
            first.getClass();
            String event = (String)first;
            Object second = args.get(1);
            second.getClass();
            String category = (String)second;
            Object third = args.get(2);
            third.getClass();
            Map details = (Map)third;
            List list;
            try {
               DiagnosticsReporter reporter = (DiagnosticsReporter)target;
               reporter.getClass();
               reporter.logEvent(event, category, details, true);
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 3: {
            message.getClass();
            List args = (List)message;
            Object first = args.get(0);
            first.getClass();
            String errorKind = (String)first;
            Object second = args.get(1);
            second.getClass();
            String locations = (String)second;
            List list;
            try {
               DiagnosticsReporter reporter = (DiagnosticsReporter)target;
               reporter.getClass();
               String redactedKind = Hashing.redactAddress(errorKind);
               reporter.report("FLUTTER_EXCEPTION", "flutter", DiagnosticsReporter.pairsToMap(new KeyValue("kind", redactedKind), new KeyValue("locations", locations)));
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 4: {
            DeviceKeyResolver callback = new DeviceKeyResolver(reply, 11);
            DiagnosticsReporter reporter = (DiagnosticsReporter)target;
            reporter.getClass();
            if (!DiagnosticsReporter.execute(reporter.diskExecutor, new MultiTask(5, reporter, callback))) {
               IllegalStateException e = new IllegalStateException("DIAGNOSTICS_BUSY");
               callback.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(e))));
            }

            return;
         }
         case 5: {
            message.getClass();
            Object first = ((List)message).get(0);
            first.getClass();
            boolean enabled = (Boolean)first;
            List list;
            try {
               ((DiagnosticsReporter)target).setAutomaticReports(enabled);
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 6: {
            message.getClass();
            Object first = ((List)message).get(0);
            first.getClass();
            boolean enabled = (Boolean)first;
            List list;
            try {
               ((DiagnosticsReporter)target).setUsageAnalytics(enabled);
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
         case 7: {
            DeviceKeyResolver callback = new DeviceKeyResolver(reply, 10);
            DiagnosticsReporter reporter = (DiagnosticsReporter)target;
            reporter.getClass();
            CopyOnWriteArrayList entries = LifecycleHooks.listeners;
            LifecycleHooks.onAppPaused();
            if (!reporter.uploadInFlight.compareAndSet(false, true)) {
               callback.complete(Results.box_impl(Results.constructor_impl(new DiagnosticUpload(null, false, "REPORT_BUSY"))));
            } else {
               DiagnosticUpload lastUpload = reporter.sessionState;
               // a successful report from the last ten seconds is returned again instead of uploading anew
               if (lastUpload != null && lastUpload.success && System.currentTimeMillis() - reporter.lastEventTime < 10000L) {
                  reporter.uploadInFlight.set(false);
                  callback.complete(Results.box_impl(Results.constructor_impl(lastUpload)));
               } else {
                  reporter.sanitizer.closed = false;
                  if (!DiagnosticsReporter.execute(reporter.manualUploadExecutor, new MultiTask(6, reporter, callback))) {
                     reporter.uploadInFlight.set(false);
                     callback.complete(Results.box_impl(Results.constructor_impl(new DiagnosticUpload(null, false, "REPORT_BUSY"))));
                  }
               }
            }

            return;
         }
         default: {
            List list;
            try {
               DiagnosticsReporter reporter = (DiagnosticsReporter)target;
               EventUploader sanitizer = reporter.sanitizer;
               sanitizer.closed = true;
               HttpURLConnection connection = sanitizer.activeConnection;
               if (connection != null) {
                  connection.disconnect();
               }

               DiagnosticsReporter.logEventWithDefaults(reporter, "manual_report_canceled", "diagnostics", null, 12);
               list = BufferReader.wrapReply(null);
            } catch (Throwable e) {
               list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                     ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
            }

            reply.send(list);
            return;
         }
      }
   }
}
