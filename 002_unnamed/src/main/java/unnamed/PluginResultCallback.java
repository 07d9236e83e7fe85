package unnamed;

/**
 * The plugin's answers to a cast session and to the file transfers, by kind:
 * 0 (DeviceCheck) whether an install may go to the device of the running cast session beside it:
 * the session is on that device and no other job runs;
 * 1 (the session's listener) each event of the session goes to the Dart side, and a session that
 * reports its end is dropped, so a new one may start.
 */
public final class PluginResultCallback extends ResultCallback implements DeviceCheck {
    public final WirelessCastPlugin plugin;

    public PluginResultCallback(WirelessCastPlugin plugin, int kind) {
        super(kind);
        this.plugin = plugin;
    }

    @Override
    public Object check(String deviceId) {
        CastSession session = plugin.session;
        if (session == null || !deviceId.equals(session.deviceName)) {
            return false;
        }
        return PluginCallback.othersIdle(plugin, 7, true);
    }

    @Override
    public void complete(Object result) {
        if (result instanceof CastEvent) {
            plugin.castEvents.onCastEvent((CastEvent) result);
        }
        CastSession session = plugin.session;
        if (session != null && session.closed.get()) {
            plugin.session = null;
        }
    }
}
