// Stand-in for io.flutter.plugins.urllauncher.WebViewActivity (url_launcher plugin, not served): the
// in-app browser activity; ActionReceiver closes it with finish().
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public static final String URL_EXTRA = "url";
    public WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        setContentView(webview);
        String url = getIntent().getStringExtra(URL_EXTRA);
        if (url != null) {
            webview.loadUrl(url);
        }
    }
}
