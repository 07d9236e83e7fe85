// Stand-in for io.flutter.util.ViewUtils.ViewPredicate (Flutter embedding, not rebuilt): a test on a view.
package unnamed;

import android.view.View;

public interface ViewMatcher {
    boolean matches(View view);
}
