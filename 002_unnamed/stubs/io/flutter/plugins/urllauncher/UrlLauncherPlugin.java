// Stand-in for io.flutter.plugins.urllauncher.UrlLauncherPlugin (url_launcher_android plugin, not served):
// sets up the UrlLauncherApi channels. launchUrl opens the URL with ACTION_VIEW, openUrlInApp starts
// WebViewActivity, closeWebView sends the "close action" broadcast that ActionReceiver answers.
// Errors reply as [code, message, details], as Pigeon's wrapError does.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityAttachment;
import unnamed.BindingHolder;
import unnamed.CacheState2;
import unnamed.MessageChannel;
import unnamed.NoActivityException;
import unnamed.Plugin;
import unnamed.PluginBinding;
import unnamed.StandardCodecHelper;

public class UrlLauncherPlugin implements Plugin, ActivityAttachment {
    public static final String API = "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.";

    /** Pigeon's codec for this API: WebViewOptions (129) and BrowserOptions (130) arrive as their field lists. */
    public static final StandardCodecHelper CODEC = new StandardCodecHelper() {
        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 129 || type == (byte) 130) {
                return readValue(buffer);
            }
            return super.readValueOfType(type, buffer);
        }
    };

    public interface Call {
        Object run(List args);
    }

    public Context applicationContext;
    public Activity activity;

    @Override
    public void onAttachedToEngine(PluginBinding binding) {
        applicationContext = binding.applicationContext;
        setUp(binding, "canLaunchUrl", a -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) a.get(0)));
            return intent.resolveActivity(applicationContext.getPackageManager()) != null;
        });
        setUp(binding, "launchUrl", a -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) a.get(0)))
                    .putExtra(Browser.EXTRA_HEADERS, bundle((Map) a.get(1)));
            try {
                requireActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        });
        setUp(binding, "openUrlInApp", a -> {
            List options = (List) a.get(2);
            Intent intent = new Intent(requireActivity(), WebViewActivity.class)
                    .putExtra(WebViewActivity.URL_EXTRA, (String) a.get(0))
                    .putExtra(WebViewActivity.ENABLE_JS_EXTRA, (Boolean) options.get(0))
                    .putExtra(WebViewActivity.ENABLE_DOM_EXTRA, (Boolean) options.get(1))
                    .putExtra(Browser.EXTRA_HEADERS, bundle((Map) options.get(2)));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        });
        setUp(binding, "supportsCustomTabs", a -> false);
        setUp(binding, "closeWebView", a -> {
            applicationContext.sendBroadcast(new Intent(WebViewActivity.ACTION_CLOSE));
            return null;
        });
    }

    @Override
    public void onDetachedFromEngine(PluginBinding binding) {
        for (String name : new ArrayList<>(binding.messenger.handlers.keySet())) {
            if (name.startsWith(API)) {
                binding.messenger.setMessageHandler(name, null);
            }
        }
    }

    @Override
    public void onAttachedToActivity(BindingHolder binding) {
        activity = (Activity) binding.activity;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(BindingHolder binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    private Activity requireActivity() {
        if (activity == null) {
            throw new NoActivityException();
        }
        return activity;
    }

    private static Bundle bundle(Map headers) {
        Bundle bundle = new Bundle();
        if (headers != null) {
            for (Object key : headers.keySet()) {
                bundle.putString((String) key, (String) headers.get(key));
            }
        }
        return bundle;
    }

    private static void setUp(PluginBinding binding, String method, Call call) {
        new MessageChannel(binding.messenger, API + method, CODEC).setMessageHandler((message, reply) -> {
            List<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(call.run((List) message));
            } catch (NoActivityException error) {
                wrapped.add(error.code);
                wrapped.add(error.message);
                wrapped.add(null);
            } catch (RuntimeException error) {
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(error.getMessage());
                wrapped.add("Cause: " + error.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(error));
            }
            ((CacheState2) reply).reply(wrapped);
        });
    }
}
