// Stand-in for io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions (shared_preferences
// plugin, not served): which store a call reads or writes.
package io.flutter.plugins.sharedpreferences;

public final class SharedPreferencesPigeonOptions {
    /** Name of the SharedPreferences file; null means the app's default preferences. */
    public final String fileName;
    public final boolean useDataStore;

    public SharedPreferencesPigeonOptions(String fileName, boolean useDataStore) {
        this.fileName = fileName;
        this.useDataStore = useDataStore;
    }
}
