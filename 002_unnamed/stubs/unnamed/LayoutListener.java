// Stand-in for the androidx.core.util.Consumer of window layout info (androidx.window, not served).
package unnamed;

public interface LayoutListener {
    void accept(Object layoutInfo);
}
