package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Result;

/**
 * The reply of an asynchronous DiagnosticsHostApi call, completed with a boxed Result once the work
 * ends: kind 10 answers uploadDiagnosticLogs with a DiagnosticUpload, kind 11 diagnosticStatus with a
 * DiagnosticsStatus. A failure goes back as the Pigeon error triple.
 */
public final class DeviceKeyResolver {
    public final CacheState2 reply;
    public final int kind;

    public DeviceKeyResolver(CacheState2 reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    public final void complete(Object result) {
        Object value = result instanceof Result ? Results.unbox_impl(result) : result;
        Throwable e = Results.exceptionOrNull_impl(value);
        List list;
        if (e == null) {
            list = BufferReader.wrapReply(value);
        } else if (e instanceof PluginException) {
            PluginException error = (PluginException) e;
            list = CollectionsUtilKt.asListOf(new Object[]{error.code, error.message, error.details});
        } else {
            list = CollectionsUtilKt.asListOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                    ErrorReporter.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
        }
        reply.send(list);
    }
}
