package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Handler of the AutomationHostApi channels: kind 0 is runScript, any other kind cancelScript. A
 * request refused before it starts is answered here as [code, message, details].
 */
public final class ScriptResultHandler implements ResultCallback2 {
    public final PluginDefaults runner;
    public final int kind;

    public ScriptResultHandler(PluginDefaults runner, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object message, CacheState2 reply) {
        List args = (List) message;
        try {
            if (this.kind == 0) {
                this.runner.runScript((String) args.get(0), (String) args.get(1), ((Number) args.get(2)).longValue(),
                        (String) args.get(3), (List) args.get(4), (String) args.get(5), (String) args.get(6), new ResultCallback(reply, 13));
            } else {
                this.runner.cancelScript((String) args.get(0), new ResultCallback(reply, 14));
            }
        } catch (Throwable error) {
            if (error instanceof CodedException) {
                CodedException coded = (CodedException) error;
                reply.reply(Arrays.asList(new Object[]{coded.code, coded.message, coded.details}));
            } else {
                reply.reply(Arrays.asList(new Object[]{error.getClass().getSimpleName(), error.toString(),
                        "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error)}));
            }
        }
    }
}
