// Stand-in for androidx.window's build configuration object (androidx.window, not served): the
// window-extensions loader only touches its instance when loading fails.
package unnamed;

public final class CastClientHolder {
    public static final CastClientHolder INSTANCE = new CastClientHolder();
}
