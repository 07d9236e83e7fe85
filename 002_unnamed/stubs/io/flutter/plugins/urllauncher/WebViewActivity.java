// Stand-in for io.flutter.plugins.urllauncher.WebViewActivity (url_launcher plugin, not served): the
// in-app browser activity. It registers the app's ActionReceiver (found by name, as it is built only once
// its other role's classes are) for the "close action" broadcast, which finishes it.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {
    public static final String URL_EXTRA = "url";
    public static final String ENABLE_JS_EXTRA = "enableJavaScript";
    public static final String ENABLE_DOM_EXTRA = "enableDomStorage";
    public static final String ACTION_CLOSE = "close action";
    public WebView webview;
    public BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        setContentView(webview);
        webview.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(ENABLE_JS_EXTRA, false));
        webview.getSettings().setDomStorageEnabled(getIntent().getBooleanExtra(ENABLE_DOM_EXTRA, false));
        String url = getIntent().getStringExtra(URL_EXTRA);
        if (url != null) {
            Map<String, String> headers = new HashMap<>();
            Bundle bundle = getIntent().getBundleExtra(Browser.EXTRA_HEADERS);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    headers.put(key, bundle.getString(key));
                }
            }
            webview.loadUrl(url, headers);
        }
        try {
            closeReceiver = (BroadcastReceiver) Class.forName("unnamed.ActionReceiver")
                    .getConstructor(int.class, Object.class).newInstance(1, this);
        } catch (ReflectiveOperationException e) {
            return;
        }
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE), Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }
}
