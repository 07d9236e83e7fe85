/*
 * Applies system bar appearance and visibility to an activity's window. The constructor registers
 * a callback on the host and starts with a default set of visibility flags. applySystemBars sets
 * light-bar appearance, colors, divider and contrast from a style and keeps that style, and
 * reapplyVisibility switches between edge-to-edge and the stored flags and then applies the kept
 * style again.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

public final class SystemBarsController {
    public final Activity activity;
    public final ActivityHost host;
    /**
     * When true, reapplyVisibility clears all visibility flags instead of applying
     * visibilityFlags.
     */
    public boolean fullscreen = false;
    public final HostActivity listener;
    public int visibilityFlags;
    public SystemBarsStyle pendingState;

    public SystemBarsController(HostActivity activity, ActivityHost activityHost, HostActivity hostActivity) {
        ImageDecoderHolder callback = new ImageDecoderHolder(22, this);
        this.activity = activity;
        this.host = activityHost;
        activityHost.callback = callback;
        this.listener = hostActivity;
        this.visibilityFlags = 1280;
    }

    /**
     * A bar style of 0 leaves that bar's appearance untouched; otherwise ordinal 0 clears the
     * light-bar appearance, 1 sets it, and any other ordinal does nothing. Bar and divider colors
     * are applied only below API level 35, while contrast enforcement is applied whenever it is
     * given.
     */
    public final void applySystemBars(SystemBarsStyle style) {
        Window window = this.activity.getWindow();
        window.getDecorView();
        PluginDispatcher pluginDispatcher = new PluginDispatcher(window);
        int statusBarStyle = style.statusBarStyle;
        if (statusBarStyle != 0) {
            int statusOrdinal = ErrorReporter.ordinal(statusBarStyle);
            if (statusOrdinal != 0) {
                if (statusOrdinal == 1) {
                    pluginDispatcher.setLightStatusBars(true);
                }
            } else {
                pluginDispatcher.setLightStatusBars(false);
            }
        }
        Integer num = style.statusBarColor;
        if (num != null && Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(num.intValue());
        }
        Boolean bool = style.statusBarContrastEnforced;
        if (bool != null) {
            window.setStatusBarContrastEnforced(bool.booleanValue());
        }
        int navigationBarStyle = style.navigationBarStyle;
        if (navigationBarStyle != 0) {
            int navigationOrdinal = ErrorReporter.ordinal(navigationBarStyle);
            if (navigationOrdinal != 0) {
                if (navigationOrdinal == 1) {
                    pluginDispatcher.setLightNavigationBars(true);
                }
            } else {
                pluginDispatcher.setLightNavigationBars(false);
            }
        }
        Integer navigationColor = style.navigationBarColor;
        if (navigationColor != null && Build.VERSION.SDK_INT < 35) {
            window.setNavigationBarColor(navigationColor.intValue());
        }
        Integer dividerColor = style.navigationBarDividerColor;
        if (dividerColor != null && Build.VERSION.SDK_INT < 35) {
            window.setNavigationBarDividerColor(dividerColor.intValue());
        }
        Boolean navigationContrastEnforced = style.navigationBarContrastEnforced;
        if (navigationContrastEnforced != null) {
            window.setNavigationBarContrastEnforced(navigationContrastEnforced.booleanValue());
        }
        // The style is kept so reapplyVisibility can apply it again later.
        this.pendingState = style;
    }

    public final void reapplyVisibility() {
        boolean isFullscreen = this.fullscreen;
        Activity activity = this.activity;
        if (isFullscreen) {
            // In fullscreen the flags are cleared and the decor view stops fitting system windows,
            // so content draws behind the bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            activity.getWindow().setDecorFitsSystemWindows(false);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(this.visibilityFlags);
        }
        // Nothing is applied here until applySystemBars has run at least once.
        SystemBarsStyle style = this.pendingState;
        if (style != null) {
            applySystemBars(style);
        }
    }
}
