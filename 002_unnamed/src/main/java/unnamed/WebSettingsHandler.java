package unnamed;

import android.webkit.WebSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Handler of the WebSettings.* channels; index picks the setter (numbers as DeviceUtils.setUpWebSettingsChannel
 * lists them). The message holds the WebSettings first, then the value; the reply is [result] or an error triple.
 */
public final class WebSettingsHandler implements ResultCallback2 {
    public final GenericArrayTypeImpl api;
    public final int index;

    public WebSettingsHandler(GenericArrayTypeImpl api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onResult(Object message, CacheState2 reply) {
        List<?> args = (List<?>) message;
        WebSettings settings = (WebSettings) args.get(0);
        Object value = args.size() > 1 ? args.get(1) : null;
        Object result = null;
        try {
            switch (index) {
                case 0: settings.setDomStorageEnabled((Boolean) value); break;
                case 1: settings.setJavaScriptEnabled((Boolean) value); break;
                case 2: settings.setUserAgentString((String) value); break;
                case 3: settings.setMediaPlaybackRequiresUserGesture((Boolean) value); break;
                case 4: settings.setSupportZoom((Boolean) value); break;
                case 5: settings.setLoadWithOverviewMode((Boolean) value); break;
                case 6: settings.setUseWideViewPort((Boolean) value); break;
                case 7: settings.setDisplayZoomControls((Boolean) value); break;
                case 8: settings.setBuiltInZoomControls((Boolean) value); break;
                case 9: settings.setAllowFileAccess((Boolean) value); break;
                case 10: settings.setAllowContentAccess((Boolean) value); break;
                case 11: settings.setGeolocationEnabled((Boolean) value); break;
                case 12: settings.setTextZoom(((Number) value).intValue()); break;
                case 13: result = settings.getUserAgentString(); break;
                case 14: settings.setMixedContentMode(((Number) value).intValue()); break;
                case 15: settings.setJavaScriptCanOpenWindowsAutomatically((Boolean) value); break;
                default: settings.setSupportMultipleWindows((Boolean) value); break;
            }
        } catch (Throwable error) {
            reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
            return;
        }
        reply.reply(Collections.singletonList(result));
    }
}
