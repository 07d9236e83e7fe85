package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * Insets implementation over one platform insets set.
 */
public class WindowInsetsWrapper extends InsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsWrapper(WindowInsetsCompat2 host, WindowInsets insets) {
        super(host);
        this.insets = insets;
    }

    @Override
    public void setRootView(View rootView) {
        onViewAttached(rootView);
    }

    public void onViewAttached(View v) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsWrapper && Objects.equals(insets, ((WindowInsetsWrapper) o).insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(insets);
    }
}
