// Stand-in for shared_preferences' LegacySharedPreferencesPlugin as StoreStringCoroutine names it (plugin,
// not served): the FlutterSharedPreferences file the legacy API writes, set once the plugin is attached.
package unnamed;

import android.content.SharedPreferences;

public class PreferencesStore {
    public SharedPreferences preferences;
}
