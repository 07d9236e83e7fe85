package unnamed;

import android.content.Context;

/** The ConnectivityApi implementer: the app context and the plugin's foreground check; close drops them. */
public final class ConnectivityHost implements ConnectivityApi {
    public Context context;
    public Job2 foreground;

    public ConnectivityHost(Context context, Job2 foreground) {
        this.context = context;
        this.foreground = foreground;
    }

    public final void close() {
        context = null;
        foreground = null;
    }
}
