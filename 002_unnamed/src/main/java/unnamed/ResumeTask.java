package unnamed;

import android.app.Activity;

/**
 * Posted when the plugin's activity resumes (kind 8): with the window focused, the cast session
 * syncs the clipboard as the focus listener does when focus comes back.
 */
public final class ResumeTask implements Runnable {
    public final int kind;
    public final WirelessCastPlugin plugin;
    public final Activity activity;

    public ResumeTask(int kind, WirelessCastPlugin plugin, Activity activity) {
        this.kind = kind;
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public void run() {
        CastSession session = plugin.session;
        if (plugin.activity == activity && activity.hasWindowFocus() && plugin.foreground && session != null) {
            session.syncClipboard();
        }
    }
}
