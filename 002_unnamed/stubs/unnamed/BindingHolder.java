// Stand-in for io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding (Flutter engine, not
// rebuilt): the activity a plugin is attached to and the listeners it adds. WirelessCastPlugin also uses the
// name for its mirror host (the MirrorApi implementer with activeStream); that role is the project's own
// and is not written here.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;

public final class BindingHolder {
    public final Object activity;
    /** ActivityResultHandler listeners. */
    public final HashSet resultListeners = new HashSet();
    /** Listeners of the activity's other callbacks (permission results, new intents). */
    public final HashSet attachListeners = new HashSet();

    public BindingHolder(Activity activity) {
        this.activity = activity;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Object listener : new HashSet<>(resultListeners)) {
            handled = ((ActivityResultHandler) listener).onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }
}
