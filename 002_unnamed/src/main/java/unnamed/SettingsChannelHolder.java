/*
 * Pairs a JSON-codec ChannelRequest on flutter/settings, made from the given messenger, with a
 * second ChannelRequest built from 8.
 */
package unnamed;

public final class SettingsChannelHolder {
    public final ChannelRequest settingsChannel;
    public final ChannelRequest channel = new ChannelRequest(8);

    public SettingsChannelHolder(Messenger messenger) {
        this.settingsChannel = new ChannelRequest(messenger, "flutter/settings", JsonMessageCodec.INSTANCE);
    }
}
