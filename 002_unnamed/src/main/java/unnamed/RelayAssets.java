package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * The relay jar (module 003, DirectVideoRelay and DirectControlRelay) the app pushes to the
 * device. It ships as the asset direct-video-relay.bin, copied there at build time.
 */
public final class RelayAssets {
    public static byte[] loadRelayJar(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("direct-video-relay.bin")) {
            return in.readAllBytes();
        }
    }

    private RelayAssets() {}
}
