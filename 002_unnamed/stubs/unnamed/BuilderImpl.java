// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl (androidx core, not served): a builder of
// insets that starts from the given insets, or from empty ones.
package unnamed;

import android.view.WindowInsets;

public class BuilderImpl {
    public final WindowInsetsCompat insets;

    public BuilderImpl() {
        this(new WindowInsetsCompat((WindowInsets) null));
    }

    public BuilderImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }
}
