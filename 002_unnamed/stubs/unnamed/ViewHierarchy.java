// Stand-in for io.flutter.util.ViewUtils.traverseHierarchy (Flutter embedding, not rebuilt).
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

public final class ViewHierarchy {
    /** Whether the view or any view under it passes the test. */
    public static boolean findViewInTree(View root, Predicate<View> test) {
        if (root == null) {
            return false;
        }
        if (test.test(root)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findViewInTree(group.getChildAt(i), test)) {
                    return true;
                }
            }
        }
        return false;
    }
}
