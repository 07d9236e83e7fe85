// Stand-in for the message handlers of webview_flutter_android's PigeonApiWebView (plugin not served):
// kind picks the WebView method of one "dev.flutter.pigeon.webview_flutter_android.WebView.*" channel.
// The message list holds the WebView first, then the arguments; the reply is [result] or an error triple.
// A new WebView (kind 0) and its settings (kind 2) go into the registrar's instance manager under the
// identifier Dart gave them.
package unnamed;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WebViewMethodHandler implements ResultCallback2 {
    public final GenericArrayTypeImpl api;
    public final int kind;

    public WebViewMethodHandler(GenericArrayTypeImpl api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onResult(Object message, CacheState2 reply) {
        List<?> args = (List<?>) message;
        Object result = null;
        try {
            WebView view = args.isEmpty() || !(args.get(0) instanceof WebView) ? null : (WebView) args.get(0);
            FallbackBase instances = (FallbackBase) api.componentType.handler;
            switch (kind) {
                case 0: instances.addInstance(new SecureWebView(new WebViewApi(api.componentType.context)), ((Number) args.get(0)).longValue()); break;
                case 2: instances.addInstance(view.getSettings(), ((Number) args.get(1)).longValue()); break;
                case 21: view.addJavascriptInterface(args.get(1), ((JavaScriptChannel) args.get(1)).channelName); break;
                case 1: view.setDownloadListener((DownloadListener) args.get(1)); break;
                case 3: view.setWebChromeClient((WebChromeClient) args.get(1)); break;
                case 4: view.setBackgroundColor(((Number) args.get(1)).intValue()); break;
                case 5: view.destroy(); break;
                case 6: view.loadData((String) args.get(1), (String) args.get(2), (String) args.get(3)); break;
                case 7: view.loadDataWithBaseURL((String) args.get(1), (String) args.get(2), (String) args.get(3), (String) args.get(4), (String) args.get(5)); break;
                case 8: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> headers = (Map<String, String>) args.get(2);
                    view.loadUrl((String) args.get(1), headers);
                    break;
                }
                case 9: view.postUrl((String) args.get(1), (byte[]) args.get(2)); break;
                case 10: result = view.getUrl(); break;
                case 11: view.goForward(); break;
                case 12: result = view.canGoBack(); break;
                case 13: result = view.canGoForward(); break;
                case 14: view.goBack(); break;
                case 15: view.reload(); break;
                case 16: view.clearCache((Boolean) args.get(1)); break;
                case 17: {
                    // The script's result comes later through the callback.
                    view.evaluateJavascript((String) args.get(1), value -> reply.reply(Collections.singletonList(value)));
                    return;
                }
                case 18: result = view.getTitle(); break;
                case 19: WebView.setWebContentsDebuggingEnabled((Boolean) args.get(0)); break;
                case 20: view.setWebViewClient((WebViewClient) args.get(1)); break;
                case 22: view.removeJavascriptInterface((String) args.get(1)); break;
                default:
                    reply.reply(Arrays.asList("unsupported", "Unknown WebView method " + kind, null));
                    return;
            }
        } catch (Throwable error) {
            reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
            return;
        }
        reply.reply(Collections.singletonList(result));
    }
}
