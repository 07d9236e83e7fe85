package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

/**
 * The SharedPreferences side of the shared_preferences async API (SharedPreferencesBackend role):
 * the app context and the list codec; the file comes from the call's options.
 */
public class PreferencesBackend {
    public final Context context;
    public final Object codec;

    public PreferencesBackend(Context context, Object codec) {
        this.context = context;
        this.codec = codec;
    }

    /** The named file of the options, or the app's default preferences when it names none. */
    public static SharedPreferences preferencesFor(PreferencesBackend store, SharedPreferencesPigeonOptions options) {
        String name = options.fileName == null ? store.context.getPackageName() + "_preferences" : options.fileName;
        return store.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
