package unnamed;

import android.os.Handler;
import android.util.Log;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import kotlin.Result;

public final class DeviceOperationTask implements Runnable {
   
   public final ToolHost toolHost;
   
   public final SwitchRunnable timeoutTask;
   
   public final String request;
   
   public final CancellableTool options;
   
   public final Object result;
   
   public final ConnectionFactory callback;
   
   public final ObjectHolder stage;

   public DeviceOperationTask(ToolHost toolHost, SwitchRunnable timeoutTask, String request, CancellableTool options, Object result, ConnectionFactory callback, ObjectHolder stage) {
      this.toolHost = toolHost;
      this.timeoutTask = timeoutTask;
      this.request = request;
      this.options = options;
      this.result = result;
      this.callback = callback;
      this.stage = stage;
   }

   @Override
   public final void run() {
      KeyValue[] fields = new KeyValue[3];
      ToolHost toolHost = this.toolHost;
      SwitchRunnable timeoutTask = this.timeoutTask;
      String request = this.request;
      CancellableTool options = this.options;
      Object result = this.result;
      ConnectionFactory callback = this.callback;
      ObjectHolder stage = this.stage;
      toolHost.handler.removeCallbacks(timeoutTask);
      ((ToolRegistry) toolHost.state).release(options, request);
      Analytics analytics = Analytics.INSTANCE;
      fields[0] = new KeyValue("request", request);
      String success = String.valueOf(Results.isSuccess_impl(result));
      fields[1] = new KeyValue("success", success);
      String activeCount = String.valueOf(((ToolRegistry) toolHost.state).count());
      fields[2] = new KeyValue("active_count", activeCount);
      Analytics.track("device_tool_finished", "device_tools", MapUtils.mapOf(fields));
      Log.i("ExampleCastTools",
            "request=" + request + " event=finished success=" + Results.isSuccess_impl(result) + " active=" + ((ToolRegistry) toolHost.state).count());
      Throwable error = Results.exceptionOrNull_impl(result);
      Result outcome;
      if (error == null) {
         outcome = Results.box_impl(Results.constructor_impl(result));
      } else {
         Object failure;
         if (error instanceof PluginException && !options.outcomeUnknown) {
            failure = ErrorReporter.createFailure(error);
         } else {
            boolean outcomeUnknown = options.outcomeUnknown;
            String code = options.errorCode;
            if (outcomeUnknown) {
               code = "DEVICE_OPERATION_UNKNOWN";
            } else if (code == null) {
               if (error instanceof SocketTimeoutException) {
                  code = "CONNECTION_TIMEOUT";
               } else if (!(error instanceof ConnectException) && !(error instanceof NoRouteToHostException)) {
                  code = error.getMessage();
                  if (code != null) {
                     // only messages that already look like error codes are passed on
                     if (!ErrorReporter.matches("[A-Z_]{1,64}", code)) {
                        code = null;
                     }
                     if (code == null) {
                        code = "DEVICE_TOOL_FAILED";
                     }
                  } else {
                     code = "DEVICE_TOOL_FAILED";
                  }
               } else {
                  code = "NETWORK_UNREACHABLE";
               }
            }
            KeyValue[] failureFields = new KeyValue[4];
            failureFields[0] = new KeyValue("request", request);
            failureFields[1] = new KeyValue("code", code);
            String causeType = error.getClass().getSimpleName();
            failureFields[2] = new KeyValue("cause_type", causeType);
            Object stageValue = stage.value;
            failureFields[3] = new KeyValue("stage", stageValue);
            Analytics.track("device_tool_failure", "device_tools", MapUtils.mapOf(failureFields));
            String logCauseType = error.getClass().getSimpleName();
            Object logStage = stage.value;
            Log.i("ExampleCastTools",
                  ErrorReporter.builderOf("request=", request, " code=", code, " cause_type=").append(logCauseType).append(" stage=")
                  .append(logStage).toString());
            PluginException exception = new PluginException(code, code, null);
            failure = Results.constructor_impl(new Result.Failure(exception));
         }
         outcome = Results.box_impl(failure);
      }
      callback.openConnection2(outcome);
   }
}
