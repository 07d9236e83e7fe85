package unnamed;

import android.app.Activity;

/**
 * The plugin's state as its controllers read it (a Kotlin () -> Any?), by kind:
 * 9 and 12 the attached activity (Apple control and Apple Wi-Fi open settings with it);
 * 0, 2, 8, 10 and 13 whether the app is in the foreground with an activity (connectivity, the
 * AirPlay receiver, a cast session's clipboard sync, Apple control and Apple Wi-Fi starts);
 * 3 whether no cast session runs (the preview refuses to start beside one);
 * 1, 4, 5, 6, 7 and 11 whether every other job is idle (Apple Wi-Fi, group, device tools,
 * automation, file transfer and Apple control each refuse to start beside another job).
 */
public final class PluginCallback implements Job2 {
    public final WirelessCastPlugin plugin;
    public final int kind;

    public PluginCallback(WirelessCastPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        WirelessCastPlugin plugin = this.plugin;
        switch (kind) {
            case 9:
            case 12:
                return plugin.activity;
            case 0:
            case 2:
            case 8:
            case 10:
            case 13:
                return plugin.foreground && plugin.activity != null;
            case 3:
                return plugin.session == null;
            default:
                return othersIdle(plugin, kind, false);
        }
    }

    /** Whether the cast session (unless told to leave it out) and every job but the asking one (by its kind) are idle. */
    public static boolean othersIdle(WirelessCastPlugin plugin, int kind, boolean besideSession) {
        if (!besideSession && plugin.session != null) {
            return false;
        }
        CastPreviewManager preview = plugin.preview;
        if (preview != null && preview.getHasSessions()) {
            return false;
        }
        CastGroupController transfers = plugin.transferController;
        if (kind != 7 && transfers != null && transfers.isBusy()) {
            return false;
        }
        ScriptEngine automation = plugin.automation;
        if (kind != 6 && automation != null && automation.hasSession()) {
            return false;
        }
        ToolHost tools = plugin.deviceTools;
        if (kind != 5 && tools != null && tools.isBusy()) {
            return false;
        }
        CastGroupController group = plugin.groupController;
        return kind == 4 || group == null || !group.isBusy();
    }
}
