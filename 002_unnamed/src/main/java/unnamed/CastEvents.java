package unnamed;

/**
 * Sends the cast session's events to the Dart side through the plugin's messenger, on the
 * CastFlutterApi channel named as the other event senders name theirs.
 */
public final class CastEvents {
    public static final SynchronizedLazy CODEC = new SynchronizedLazy(new BaseEngine(10));
    public final CastNativeMessageHandler messenger;
    public final String prefix;

    public CastEvents(CastNativeMessageHandler messenger) {
        this.messenger = messenger;
        this.prefix = "";
    }

    public final void onCastEvent(CastEvent event) {
        DispatchFunction2 reply = new DispatchFunction2(6);
        String channel = "dev.flutter.pigeon.cast_native.CastFlutterApi.onCastEvent".concat(prefix.length() > 0 ? ".".concat(prefix) : "");
        new ByteBufferPool(messenger, channel, (CertificateValueFactory) CODEC.getValue()).send(BufferReader.wrap(event), new ChannelReplyHandler(1, reply, channel));
    }
}
