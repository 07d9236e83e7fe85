/*
 * Gives static access to the androidx window sidecar: one helper fetches its implementation for
 * the application context, and another parses the sidecar API version.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarHelper {
    public static SidecarInterface getSidecarInterface(Context context) {
        context.getClass();
        // Passes the application context, not the one given; a null context throws
        // NullPointerException first.
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public static SemanticVersion loadApiVersion() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            // A null or empty version string, a missing sidecar class, or an unsupported operation
            // all lead to null.
            if (!TextUtils.isEmpty(apiVersion)) {
                SemanticVersion initial = SemanticVersion.INITIAL;
                return SemanticVersion.parse(apiVersion);
            }
        } catch (NoClassDefFoundError | UnsupportedOperationException e) {
        }
        return null;
    }
}
