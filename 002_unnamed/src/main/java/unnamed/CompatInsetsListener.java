package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Platform insets listener that hands each insets set to a Mapper (ViewCompat's
 * OnApplyWindowInsetsListener adapter role) and gives back what the mapper returns.
 */
public final class CompatInsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final Mapper mapper;

    public CompatInsetsListener(View view, Mapper mapper) {
        this.view = view;
        this.mapper = mapper;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return mapper.map(WindowInsetsCompat.a(v, insets)).insets;
    }
}
