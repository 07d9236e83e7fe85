// Stand-in for androidx.preference.EditTextPreference (androidx AAR not served).
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public EditTextPreference(Context context) {
        super(context);
    }
}
