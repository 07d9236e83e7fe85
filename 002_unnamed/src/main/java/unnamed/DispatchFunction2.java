package unnamed;

import kotlin.Unit;

/**
 * The completion of an event sent to the Dart side whose outcome nobody waits for (kinds 0 to 6 the
 * cast_native Flutter API events, 28 the webview JavaScriptChannel.postMessage and
 * DownloadListener.onDownloadStart): it drops it.
 */
public final class DispatchFunction2 implements ConnectionFactory {
    public final int kind;

    public DispatchFunction2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object openConnection2(Object result) {
        return Unit.INSTANCE;
    }
}
