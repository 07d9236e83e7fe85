// Stand-in for androidx.window.core.BuildConfig (androidx.window, not served): the build configuration object;
// the window-extensions loader only touches its instance when loading fails.
package unnamed;

public final class BuildConfig {
    public static final BuildConfig INSTANCE = new BuildConfig();
}
