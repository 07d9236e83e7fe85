// Stand-in for androidx.preference.ListPreference (androidx AAR not served).
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
