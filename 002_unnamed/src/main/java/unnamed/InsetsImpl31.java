package unnamed;

import android.view.WindowInsets;

/**
 * Insets implementation for API 31 to 33: the platform answers visibility per type.
 */
public class InsetsImpl31 extends ConsumedInsetsConsumer {

    public InsetsImpl31(WindowInsetsCompat2 host, WindowInsets insets) {
        super(host, insets);
    }
}
