/*
 * Answers credential and diagnostics calls for one CredentialsApi target, with the action fixed by
 * the kind given at construction. The four direct actions cast the target to WirelessCastPlugin,
 * run one method and send a reply list at once. The export action instead checks the plugin's
 * activity and pending state and validates the JSON payload. It then parks the reply wrapper in
 * the plugin's pendingExport and pendingExportName and opens a document-creation screen. On that
 * success path this method sends no reply itself, and a plugin holds only one pending export at a
 * time.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import kotlin.Result;

/**
 * The CredentialsApi handler. Kind selects the call: 0 listCredentials, 1 forgetHost, 2 clearCredentials,
 * 3 openAppSettings, any other starts a diagnostics export. Every reply is a list: a wrapped success or an
 * error triple.
 */
public final class DiagnosticsHandler implements ResultCallback2 {
    /**
     * Selects the branch in onResult; values other than 0 to 3 all take the export path.
     */
    public final int kind;
    /**
     * Every branch casts this to WirelessCastPlugin, so any other CredentialsApi implementation
     * fails with ClassCastException on first use.
     */
    public final CredentialsApi target;

    public DiagnosticsHandler(CredentialsApi target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object message, CacheState2 reply) {
        int i = this.kind;
        CredentialsApi target = this.target;
        switch (i) {
            case 0: {
                List wrapSuccess;
                try {
                    // The returned credentials are wrapped as a success list; any Throwable from
                    // the call is turned into an error list below instead of escaping.
                    wrapSuccess = BufferReader.wrapSuccess(((WirelessCastPlugin) target).listCredentials());
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        // A PluginException keeps its own code, message and details as the three
                        // error entries.
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        // Any other Throwable becomes its simple class name, its toString text,
                        // and one string built from its cause and full stack trace.
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            case 1: {
                // The host string is read from index 0 before the try, so a message that is not a
                // list or holds a non-string throws out of onResult and no reply is sent.
                String value = (String) ((List) message).get(0);
                List wrapSuccess;
                try {
                    ((WirelessCastPlugin) target).forgetHost(value);
                    // forgetHost returns nothing, so success is sent as a wrapped null.
                    wrapSuccess = BufferReader.wrapSuccess(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            case 2: {
                // Same index-0 string argument as forgetHost, with the same cast outside the error
                // wrapping.
                String value = (String) ((List) message).get(0);
                List wrapSuccess;
                try {
                    ((WirelessCastPlugin) target).clearCredentials(value);
                    wrapSuccess = BufferReader.wrapSuccess(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            case 3: {
                List wrapSuccess;
                try {
                    ((WirelessCastPlugin) target).openAppSettings();
                    wrapSuccess = BufferReader.wrapSuccess(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            default: {
                String payload = (String) ((List) message).get(0);
                // Export outcomes are given to this wrapper as boxed Result values instead of
                // being sent straight to reply.
                ResultCallback3 result = new ResultCallback3(reply, 16);
                WirelessCastPlugin tracker = (WirelessCastPlugin) target;
                Activity activity = tracker.activity;
                // A missing activity or an export still pending both fail at once with
                // EXPORT_BUSY, leaving the existing pendingExport untouched.
                if (activity == null || tracker.pendingExport != null) {
                    IllegalStateException busy = new IllegalStateException("EXPORT_BUSY");
                    result.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(busy))));
                    return;
                }
                Object parsed;
                try {
                    // Validation errors are caught and turned into a failure value, so a bad
                    // payload is reported through result rather than thrown.
                    parsed = Results.constructor_impl(ProtocolUtils.validateReportJson(payload));
                } catch (Throwable th) {
                    parsed = ErrorReporter.createFailure(th);
                }
                if (Results.isFailure_impl(parsed)) {
                    Throwable error = Results.exceptionOrNull_impl(parsed);
                    result.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
                    return;
                }
                // Set only after validation succeeds; from here the reply wrapper waits in
                // pendingExport.
                tracker.pendingExport = result;
                // parsed is known not to be a failure here, so this does not throw and the cast
                // below reads the validated string.
                kotlin.ResultKt.throwOnFailure(parsed);
                // pendingExportName holds the validated value, not the raw payload.
                tracker.pendingExportName = (String) parsed;
                try {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/json");
                    intent.putExtra("android.intent.extra.TITLE", "mirrorkit-diagnostics.json");
                    // The screen is offered the JSON type and a fixed suggested title; the
                    // activity result for request code 7315 is not handled in this method.
                    activity.startActivityForResult(intent, 7315);
                } catch (Exception e) {
                    // A launch failure is reported through the tracker after pendingExport is
                    // already set.
                    tracker.completeExport(Results.constructor_impl(new Result.Failure(e)));
                }
                return;
            }
        }
    }
}
