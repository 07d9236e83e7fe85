// Stand-in for webview_flutter_android's PigeonApiWebView with its proxy-API registrar (plugin not
// served): the context WebViews are made with and the main-thread poster their callbacks go through.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WebViewApi {
    public final Registrar registrar;

    public WebViewApi(Context context) {
        this.registrar = new Registrar(context);
    }

    /** Called on the main thread when a WebView scrolls; no Dart side listens on this host. */
    public void onScrollChanged(Object webView, long left, long top, long oldLeft, long oldTop) {
    }

    public static final class Registrar {
        public final Context context;
        public final Handler handler = new Handler(Looper.getMainLooper());

        public Registrar(Context context) {
            this.context = context;
        }

        public void post(Runnable task) {
            handler.post(task);
        }
    }
}
