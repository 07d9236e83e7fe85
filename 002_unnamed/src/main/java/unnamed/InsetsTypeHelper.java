package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Companion object of the enums that hold one (InputAction, ScanStatus, SharpnessMode) and of
 * VcsClient's id lock; kind tells which owner made it.
 */
public final class InsetsTypeHelper {
    public final int kind;

    // the runtime jar once read (readRuntimeJar); a static of the companion, moved here from VcsClient
    public static byte[] cachedBytes;

    public InsetsTypeHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The device runtime jar (001's daemon, run on the device as coordinator.jar) bundled with the
     * app as the asset coordinator.jar; read once and kept in cachedBytes.
     */
    public static byte[] readRuntimeJar(Context context) throws IOException {
        synchronized (InsetsTypeHelper.class) {
            byte[] bytes = cachedBytes;
            if (bytes == null) {
                try (InputStream in = context.getAssets().open("coordinator.jar")) {
                    bytes = in.readAllBytes();
                }
                cachedBytes = bytes;
            }
            return bytes;
        }
    }
}
