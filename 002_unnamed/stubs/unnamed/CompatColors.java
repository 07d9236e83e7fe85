// Stand-in for androidx.core's ContextCompat (androidx core AAR, not served): the tint code reads
// its class field before it asks the context for a colour state list.
package unnamed;

import android.os.Build;

public final class CompatColors {
    /** The platform API level the colours are read under. */
    public static final int level = Build.VERSION.SDK_INT;
}
