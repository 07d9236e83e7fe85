package unnamed;

import android.os.Looper;

import com.ixdelin.scrcpy.MultiWebSocketClientServer;
import com.ixdelin.scrcpy.Options;
import com.ixdelin.scrcpy.Workarounds;

/** Kind 7: the RUN daemon's screencast face: the main Looper, then the scrcpy server with the face arguments. */
public final class ConfigRunnable implements Runnable {
    public final LaunchConfig config;
    public final int kind;

    public ConfigRunnable(LaunchConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Looper.prepareMainLooper();
            Workarounds.apply();
            MultiWebSocketClientServer server =
                    new MultiWebSocketClientServer(Options.parse(config.faceArgs.toArray(new String[0])));
            server.start();
            Looper.loop();
        } catch (Throwable e) {
            System.err.println("screencast face failed: " + e);
        }
    }
}
