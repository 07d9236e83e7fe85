/*
 * Holds restoration data for the "flutter/restoration" channel, which uses the standard message
 * codec. The constructor creates the channel and sets a PluginDispatcher bound to this object as
 * its handler, so incoming calls reach this state. The two flags start false and pending starts
 * null.
 */
package unnamed;

import java.util.HashMap;

public final class RestorationState {
    public final Channel2 channel;
    public final boolean enabled;
    public byte[] data;
    public boolean dataReceived = false;
    public boolean dataRequested = false;
    public Result2 pending;

    /**
     * The map reports enabled as true whatever the enabled field holds. data is stored exactly as
     * given, including null.
     */
    public static HashMap encodeState(byte[] data) {
        HashMap hashMap = new HashMap();
        hashMap.put("enabled", Boolean.TRUE);
        hashMap.put("data", data);
        return hashMap;
    }

    public RestorationState(ConfigNodeComment configNodeComment, boolean z) {
        Channel2 channelRequest = new Channel2(configNodeComment, "flutter/restoration", StandardMessageCodec.INSTANCE);
        PluginDispatcher pluginDispatcher = new PluginDispatcher(1, this);
        this.channel = channelRequest;
        this.enabled = z;
        channelRequest.setHandler(pluginDispatcher);
    }
}
