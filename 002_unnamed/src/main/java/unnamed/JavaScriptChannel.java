package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object a page's script calls as window.&lt;channelName&gt;.postMessage(text); each message goes to Dart
 * on the main thread (DispatchTask kind 12).
 */
public final class JavaScriptChannel {
    public final String channelName;
    public final GenericArrayTypeImpl bridge;

    public JavaScriptChannel(String channelName, GenericArrayTypeImpl bridge) {
        this.channelName = channelName;
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(12, this, message));
    }
}
