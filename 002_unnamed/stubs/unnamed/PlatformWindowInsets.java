// Stand-in for androidx.core.view.WindowInsetsCompat.Impl20 (androidx core, not served): an insets
// implementation over platform WindowInsets.
package unnamed;

import android.view.WindowInsets;

public class PlatformWindowInsets extends WindowInsetsBase {
    public final WindowInsets platformInsets;

    public PlatformWindowInsets(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public boolean isRound() {
        return platformInsets.isRound();
    }
}
