/*
 * Window-insets wrapper that does nothing when a view is attached and answers visibility queries
 * by converting the type mask with InsetTypes.toPlatformType and asking the wrapped platform
 * WindowInsets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ConsumedInsetsConsumer extends WindowInsetsWrapper {
   public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
        // Converts WindowInsets.CONSUMED with a null view once at class load and discards the
        // result.
        WindowInsetsCompat2.toWindowInsetsCompat(null, WindowInsets.CONSUMED);
    }

    public ConsumedInsetsConsumer(WindowInsetsCompat2 compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public final void onViewAttached(View v) {
    }

    @Override
    public boolean isTypeVisible(int typeMask) {
       return insets.isVisible(InsetTypes.toPlatformType(typeMask));
    }
}
