// Stand-in for io.flutter.plugins.webviewflutter.WebViewFlutterPlugin (webview_flutter_android plugin, not
// served), where GeneratedPluginRegistrant looks for it. It sits beside the tree's code rather than in stubs/
// because it joins the tree's webview files: the registrar (FileConstants) with its instance manager and
// codec, and the channel setups of BridgeHelpers, DeviceUtils and ProtocolUtils. The two pigeon_defaultConstructor
// channels whose setup the tree lacks (WebViewClient, JavaScriptChannel,
// DownloadListener) are set up here.
package io.flutter.plugins.webviewflutter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BridgeHelpers;
import unnamed.ChannelRequest;
import unnamed.DeviceUtils;
import unnamed.EngineMessenger;
import unnamed.FallbackBase;
import unnamed.FileConstants;
import unnamed.GenericArrayTypeImpl;
import unnamed.JavaScriptChannel;
import unnamed.DownloadStartListener;
import unnamed.DownloadListenerProxyApi;
import unnamed.PigeonMessageHandler;
import unnamed.Plugin;
import unnamed.PluginBinding;
import unnamed.ProtocolUtils;

public class WebViewFlutterPlugin implements Plugin {
    public static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";
    public FileConstants registrar;

    @Override
    public void onAttachedToEngine(PluginBinding binding) {
        EngineMessenger messenger = binding.messenger;
        registrar = new FileConstants(messenger, binding.applicationContext, null);
        GenericArrayTypeImpl api = new GenericArrayTypeImpl(registrar);
        FallbackBase instances = (FallbackBase) registrar.handler;
        DeviceUtils.setUpInstanceManagerChannel(messenger, instances);
        BridgeHelpers.setUpWebView(messenger, api);
        BridgeHelpers.setUpHttpAuthHandler(messenger, api);
        DeviceUtils.setUpWebSettingsChannel(messenger, api);
        DeviceUtils.setUpFlutterAssetManagerChannel(messenger, api);
        ProtocolUtils.registerSslCertificateHandlers(messenger, api);
        new ChannelRequest(messenger, PREFIX + "WebViewClient.pigeon_defaultConstructor", registrar.getTarget())
                .setMessageHandler(new PigeonMessageHandler(0, api));
        setUpConstructor(messenger, registrar, "JavaScriptChannel", args -> new JavaScriptChannel((String) args.get(1), api));
        DownloadListenerProxyApi downloads = new DownloadListenerProxyApi(api);
        setUpConstructor(messenger, registrar, "DownloadListener", args -> new DownloadStartListener(downloads));
    }

    private static void setUpConstructor(EngineMessenger messenger, FileConstants registrar, String api, Constructor constructor) {
        FallbackBase instances = (FallbackBase) registrar.handler;
        new ChannelRequest(messenger, PREFIX + api + ".pigeon_defaultConstructor", registrar.getTarget())
                .setMessageHandler((message, reply) -> {
                    List<?> args = (List<?>) message;
                    try {
                        instances.addInstance(constructor.create(args), ((Number) args.get(0)).longValue());
                    } catch (Throwable error) {
                        reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
                        return;
                    }
                    reply.reply(Collections.singletonList(null));
                });
    }

    private interface Constructor {
        Object create(List<?> args);
    }

    @Override
    public void onDetachedFromEngine(PluginBinding binding) {
        if (registrar != null) {
            FallbackBase instances = (FallbackBase) registrar.handler;
            instances.stopped = true;
            instances.clear();
        }
    }
}
