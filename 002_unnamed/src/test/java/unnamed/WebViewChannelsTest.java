package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Dart side of webview_flutter driving a WebView of the started app through the plugin's channels.
 * Robolectric's WebView loads no page and runs no script: the page's call of its JavaScript channel is made
 * on the object the app added to the WebView, as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewChannelsTest {
    private AppCalls app;
    private FallbackBase instances;
    private CertificateValueFactory codec;
    private final List<List> posted = new ArrayList<>();

    @Before
    public void start() {
        app = new AppCalls();
        FileConstants registrar = ((WebViewFlutterPlugin) app.engine.pluginRegistry.get(WebViewFlutterPlugin.class)).registrar;
        instances = (FallbackBase) registrar.handler;
        codec = registrar.getTarget();
        app.engine.messenger.setMessageHandler(WebViewFlutterPlugin.PREFIX + "JavaScriptChannel.postMessage",
                (message, reply) -> {
                    posted.add((List) codec.decodeMessage((ByteBuffer) message));
                    reply.reply(codec.encodeMessage(Collections.singletonList(null)));
                });
    }

    private Object call(String method, Object... args) {
        List reply = app.send(WebViewFlutterPlugin.PREFIX + method, codec, args);
        assertEquals(method + " answered " + reply, 1, reply.size());
        return reply.get(0);
    }

    private JavaScriptChannel pageWithChannel() {
        call("WebView.pigeon_defaultConstructor", 1L);
        WebView view = (WebView) instances.getInstance(1L);
        call("WebView.settings", view, 2L);
        call("WebSettings.setJavaScriptEnabled", instances.getInstance(2L), true);
        assertTrue(((WebSettings) instances.getInstance(2L)).getJavaScriptEnabled());
        call("WebViewClient.pigeon_defaultConstructor", 3L);
        call("WebView.setWebViewClient", view, instances.getInstance(3L));
        call("JavaScriptChannel.pigeon_defaultConstructor", 4L, "Cast");
        call("WebView.addJavaScriptChannel", view, instances.getInstance(4L));
        call("WebView.loadUrl", view, "http://127.0.0.1:8080/help.html", Collections.emptyMap());
        assertEquals("http://127.0.0.1:8080/help.html", shadowOf(view).getLastLoadedUrl());
        assertSame(instances.getInstance(3L), shadowOf(view).getWebViewClient());
        return (JavaScriptChannel) shadowOf(view).getJavascriptInterface("Cast");
    }

    @Test
    public void aPageMessageReachesDartThroughItsChannel() {
        JavaScriptChannel channel = pageWithChannel();
        channel.postMessage("ready");
        AppCalls.waitFor(() -> !posted.isEmpty());
        assertSame(channel, posted.get(0).get(0));
        assertEquals("ready", posted.get(0).get(1));
    }

    @Test
    public void aDownloadTheWebViewStartsIsToldToDart() {
        List<List> downloads = new ArrayList<>();
        app.engine.messenger.setMessageHandler(WebViewFlutterPlugin.PREFIX + "DownloadListener.onDownloadStart", (message, reply) -> {
            downloads.add((List) codec.decodeMessage((ByteBuffer) message));
            reply.reply(codec.encodeMessage(Collections.singletonList(null)));
        });
        call("WebView.pigeon_defaultConstructor", 1L);
        WebView view = (WebView) instances.getInstance(1L);
        call("DownloadListener.pigeon_defaultConstructor", 5L);
        call("WebView.setDownloadListener", view, instances.getInstance(5L));
        shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1:8080/app.apk", "agent", "attachment", "application/zip", 42L);
        AppCalls.waitFor(() -> !downloads.isEmpty());
        assertEquals(Arrays.asList(instances.getInstance(5L), "http://127.0.0.1:8080/app.apk", "agent", "attachment", "application/zip", 42L),
                downloads.get(0));
    }

    @Test
    public void aChannelDartHasClearedPostsNothing() {
        JavaScriptChannel channel = pageWithChannel();
        call("PigeonInternalInstanceManager.removeStrongReference", 4L);
        channel.postMessage("still known");
        AppCalls.waitFor(() -> !posted.isEmpty());

        call("PigeonInternalInstanceManager.clear");
        assertNull(instances.getInstance(1L));
        channel.postMessage("after clear");
        app.call("nothing.flush");
        assertEquals(1, posted.size());
    }
}
