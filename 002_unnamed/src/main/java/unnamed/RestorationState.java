package unnamed;

import java.util.HashMap;

public final class RestorationState {
    public final ChannelRequest channel;
    public final boolean enabled;
    public byte[] data;
    public boolean dataReceived = false;
    public boolean dataRequested = false;
    public Result2 pending;

    public static HashMap encodeState(byte[] data) {
        HashMap hashMap = new HashMap();
        // Encoded state is always marked enabled, whatever this instance's enabled flag holds.
        hashMap.put("enabled", Boolean.TRUE);
        hashMap.put("data", data);
        return hashMap;
    }

    public RestorationState(ConfigNodeComment configNodeComment, boolean z) {
        ChannelRequest channelRequest = new ChannelRequest(configNodeComment, "flutter/restoration", DefaultMessageCodec.INSTANCE);
        PluginDispatcher pluginDispatcher = new PluginDispatcher(1, this);
        // Fields are assigned before the handler is registered, so pluginDispatcher finds them set
        // when it handles a message.
        this.channel = channelRequest;
        this.enabled = z;
        channelRequest.setMessageHandler(pluginDispatcher);
    }
}
