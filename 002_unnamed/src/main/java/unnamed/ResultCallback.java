package unnamed;

import kotlin.Result;
import kotlin.Unit;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The reply of one Pigeon host API call answered later: the handler makes one with the channel's
 * reply and its kind (0 to 20: one per handler site, CastHostApi, AppleControlHostApi,
 * AppleWifiHostApi, AppleHostApi, AutomationHostApi), hands it to the implementer, and the
 * implementer completes it once with a kotlin.Result. Success replies [value] ([null] for Unit),
 * failure replies [code, message, details]. Without a reply (a Flutter API send's completion) the
 * result is dropped.
 */
public class ResultCallback implements CompletionCallback, ResultCallback4 {
    public final int kind;
    public final CacheState2 reply;

    public ResultCallback(CacheState2 reply, int kind) {
        this.kind = kind;
        this.reply = reply;
    }

    public ResultCallback(int kind) {
        this(null, kind);
    }

    @Override
    public void complete(Object result) {
        if (result instanceof Result) {
            result = Results.unbox_impl(result);
        }
        if (reply == null) {
            return;
        }
        Throwable error = Results.exceptionOrNull_impl(result);
        if (error != null) {
            reply.reply(wrapError(error));
        } else {
            reply.reply(Collections.singletonList(result == Unit.INSTANCE ? null : result));
        }
    }

    /** The error reply: [code, message, details] of a PluginException, else [class, text, cause and trace]. */
    public static List wrapError(Throwable error) {
        if (error instanceof PluginException) {
            PluginException plugin = (PluginException) error;
            return Arrays.asList(plugin.code, plugin.message, plugin.details);
        }
        return Arrays.asList(error.getClass().getSimpleName(), error.toString(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }

    /** A session listener's performance update hook; listeners that take no performance samples ignore them. */
    public void onPerformance(CastPerformance performance) {
    }

    public void deliver(Object result) {
        complete(result);
    }

    @Override
    public void onResult(Object result) {
        complete(result);
    }

    public void resumeWith(Object result) {
        complete(result);
    }

    public void resume(Object result) {
        complete(result);
    }
}
