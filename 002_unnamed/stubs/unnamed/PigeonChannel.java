// Stand-in for io.flutter.plugin.common.BasicMessageChannel as CastHostApiSetup names it (Flutter engine,
// not rebuilt).
package unnamed;

public final class PigeonChannel extends MessageChannel {
    public PigeonChannel(SuspendContinuation3 messenger, String name, CertificateValueFactory codec) {
        super(messenger, name, codec);
    }
}
