package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of a popup WebView (webview_flutter's onCreateWindow role): the popup's first navigation
 * goes to the owner's client, which loads it in the original view when it does not take it.
 */
public final class WebUrlClient extends WebViewClient {
    public final PopupAwareChromeClient owner;
    public final WebView view;

    public WebUrlClient(PopupAwareChromeClient owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView popup, WebResourceRequest request) {
        if (!owner.webViewClient.shouldOverrideUrlLoading(view, request)) {
            view.loadUrl(request.getUrl().toString());
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView popup, String url) {
        if (!owner.webViewClient.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        return true;
    }
}
