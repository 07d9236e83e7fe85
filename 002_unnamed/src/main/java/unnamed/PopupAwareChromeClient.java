/*
 * Answers window-creation requests. When a webViewClient is set, it hands a new WebView, driven by
 * a WebUrlClient over the opener, back through the transport message. Otherwise it destroys that
 * view and returns false to refuse the request.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PopupAwareChromeClient extends WebChromeClient {
    public WebViewClient webViewClient;

    public PopupAwareChromeClient() {
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean z, boolean z2, Message message) {
        WebView newWebView = new WebView(view.getContext());
        if (this.webViewClient == null) {
            newWebView.destroy();
            return false;
        }
        newWebView.setWebViewClient(new WebUrlClient(this, view));
        ((WebView.WebViewTransport) message.obj).setWebView(newWebView);
        message.sendToTarget();
        return true;
    }
}
