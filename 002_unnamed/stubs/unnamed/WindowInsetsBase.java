// Stand-in for androidx.core.view.WindowInsetsCompat.Impl (androidx core, not served): the base of
// the per-API insets implementations, with the defaults of an insets set that has nothing.
package unnamed;

public class WindowInsetsBase {
    public final WindowInsetsCompat host;

    public WindowInsetsBase(WindowInsetsCompat host) {
        this.host = host;
    }

    public void setFlags(int flags) {
    }

    public void setRootInsets(WindowInsetsCompat rootWindowInsets) {
    }

    public void setStableInsets(EdgeInsets[] stableInsets) {
    }

    public EdgeInsets getSystemInsets() {
        return EdgeInsets.NONE;
    }

    public Insets getStableInsets() {
        return Insets.NONE;
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    public WindowInsetsCompat consumeStableInsets() {
        return host;
    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return host;
    }
}
