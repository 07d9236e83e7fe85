// Stand-in for io.flutter.plugin.common.BasicMessageChannel as the Pigeon setups and the engine's settings
// and restoration channels name it (Flutter engine, not rebuilt).
package unnamed;

public final class ChannelRequest extends MessageChannel {
    /** In its flow collector role (SwitchFunction2 kind 5): the context the collection runs in. */
    public kotlin.coroutines.CoroutineContext collectContext;

    public ChannelRequest(SuspendContinuation3 messenger, String name, CertificateValueFactory codec) {
        super(messenger, name, codec);
    }

    /** The kind-only form SettingsChannelHolder builds: a channel bound to no messenger yet. */
    public ChannelRequest(int kind) {
        super(null, null, null);
    }
}
