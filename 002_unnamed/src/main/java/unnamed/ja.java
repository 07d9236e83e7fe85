package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The webview plugin's DownloadListener proxy API: api holds its registrar, and a runs the listeners' calls
 * toward Dart on the main thread.
 */
public final class ja {
    public final GenericArrayTypeImpl api;
    public final Executor a;

    public ja(GenericArrayTypeImpl api) {
        this.api = api;
        this.a = new Handler(Looper.getMainLooper())::post;
    }
}
