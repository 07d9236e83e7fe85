package unnamed;

import java.util.List;

import kotlin.Result;

/**
 * The answer of the Dart side to an event sent on a Flutter API channel (kinds 1 AppleFlutterApi,
 * 6 GroupFlutterApi, and the webview Flutter API sends): a list of one element is success, a longer
 * list is an error [code, message, details], anything else means no handler answered on the
 * channel. The outcome goes to the sender's completion as a kotlin.Result.
 */
public final class ReplyHandler extends CacheState2 {
    public final int kind;
    public final Object callback;
    public final String channelName;

    public ReplyHandler(int kind, Object callback, String channelName) {
        this.kind = kind;
        this.callback = callback;
        this.channelName = channelName;
    }

    public ReplyHandler(int kind, Object callback) {
        this(kind, callback, "");
    }

    /** Kotlin's require(...) failure. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    @Override
    public void reply(Object reply) {
        Object result;
        if (reply instanceof List) {
            List list = (List) reply;
            if (list.size() > 1) {
                result = new Result.Failure(new PluginException((String) list.get(0), (String) list.get(1), list.get(2)));
            } else {
                result = kotlin.Unit.INSTANCE;
            }
        } else {
            result = new Result.Failure(new PluginException("channel-error",
                    "Unable to establish connection on channel: '" + channelName + "'.", ""));
        }
        handle(Results.box_impl(result));
    }

    /** Hands a boxed kotlin.Result to the sender's completion. */
    public void handle(Object result) {
        if (callback instanceof ConnectionFactory) {
            ((ConnectionFactory) callback).openConnection2(result);
        } else if (callback instanceof ResultCallback4) {
            ((ResultCallback4) callback).onResult(result);
        }
    }
}
