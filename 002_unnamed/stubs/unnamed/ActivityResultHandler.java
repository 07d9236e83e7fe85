// Stand-in for io.flutter.plugin.common.PluginRegistry.ActivityResultListener (Flutter engine, not rebuilt).
package unnamed;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
