package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The webview plugin's DownloadListener proxy API: api holds its registrar, and mainThreadExecutor runs the
 * listeners' calls toward Dart on the main thread.
 */
public final class DownloadListenerProxyApi {
    public final GenericArrayTypeImpl api;
    public final Executor mainThreadExecutor;

    public DownloadListenerProxyApi(GenericArrayTypeImpl api) {
        this.api = api;
        this.mainThreadExecutor = new Handler(Looper.getMainLooper())::post;
    }
}
