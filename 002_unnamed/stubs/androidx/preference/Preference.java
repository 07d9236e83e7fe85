// Stand-in for androidx.preference.Preference (androidx AAR not served): the context field the app reads.
package androidx.preference;

import android.content.Context;

public class Preference {
    public Context mContext;

    public Preference(Context context) {
        this.mContext = context;
    }
}
