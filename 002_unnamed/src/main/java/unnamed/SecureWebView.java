/*
 * A WebView exposed as a PlatformView whose chrome client must be a PopupAwareChromeClient. That
 * chrome client is kept pointed at the current WebViewClient whichever setter runs last. Scroll
 * changes are posted to the api's registrar as ScrollChangedTask objects. On attach, autofill is
 * switched on for the nearest FlutterContainerView ancestor.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SecureWebView extends WebView implements PlatformView {

    public static final int DEFAULT;
    public final WebViewApi api;
    public PopupAwareChromeClient chromeClient;
    public WebViewClient webViewClient;

    static {
        DEFAULT = 0;
    }

    @Override
    public final void onAttachedToWindow() {
        ViewParent parent = this;
        super.onAttachedToWindow();
        // Enable autofill on the nearest enclosing container view.
        FlutterContainerView containerView = null;
        // Walks up the parent chain and stops at the first FlutterContainerView or at the root;
        // with no such ancestor nothing changes.
        while (true) {
            if (parent.getParent() != null) {
                parent = parent.getParent();
                if (parent instanceof FlutterContainerView) {
                    containerView = (FlutterContainerView) parent;
                    break;
                }
            } else {
                break;
            }
        }
        if (containerView != null) {
            // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
            containerView.setImportantForAutofill(1);
        }
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Forwards the new and old scroll offsets through the registrar rather than handling them
        // here.
        this.api.registrar.post(new ScrollChangedTask(this, left, top, oldLeft, oldTop));
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
        if (webChromeClient instanceof PopupAwareChromeClient) {
            this.chromeClient = (PopupAwareChromeClient) webChromeClient;
            // The incoming chrome client takes over the current WebViewClient so both stay linked.
            this.chromeClient.webViewClient = this.webViewClient;
            return;
        }
        // Any other type, including null, throws AssertionError.
        throw new AssertionError("Client must be a SecureWebChromeClient.");
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
        this.webViewClient = webViewClient;
        this.chromeClient.webViewClient = webViewClient;
    }

    public SecureWebView(WebViewApi api) {
        super(api.registrar.context);
        this.api = api;
        this.webViewClient = new WebViewClient();
        // chromeClient must be assigned before setWebViewClient runs, because that setter writes
        // into it and would throw NullPointerException on null.
        this.chromeClient = new PopupAwareChromeClient();
        setWebViewClient(this.webViewClient);
        setWebChromeClient(this.chromeClient);
    }

    @Override // android.webkit.WebView
    public WebChromeClient getWebChromeClient() {
        // Returns the stored PopupAwareChromeClient field instead of asking the superclass.
        return this.chromeClient;
    }

    @Override
    public View getView() {
        return this;
    }

}
