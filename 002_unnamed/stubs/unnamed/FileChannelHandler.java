// Stand-in for the message handlers of webview_flutter_android's PigeonApiFlutterAssetManager (plugin not
// served): kind 0 instance, 1 list, 2 getAssetFilePathByName. The message list holds the asset manager
// first; the reply is [result] or an error triple. Making the instance needs the plugin's instance manager.
package unnamed;

import android.content.res.AssetManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileChannelHandler implements ResultCallback2 {
    public final Object api;
    public final int kind;

    public FileChannelHandler(Object api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onResult(Object message, CacheState2 reply) {
        List<?> args = (List<?>) message;
        Object result;
        try {
            switch (kind) {
                case 1: {
                    String[] names = ((AssetManager) args.get(0)).list((String) args.get(1));
                    result = names == null ? Collections.emptyList() : Arrays.asList(names);
                    break;
                }
                case 2:
                    // Flutter assets sit under flutter_assets in the APK.
                    result = "flutter_assets/" + args.get(1);
                    break;
                default:
                    reply.reply(Arrays.asList("unsupported", "asset managers are made by the webview plugin", null));
                    return;
            }
        } catch (Throwable error) {
            reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
            return;
        }
        reply.reply(Collections.singletonList(result));
    }
}
