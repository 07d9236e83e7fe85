package unnamed;

public final class CodecHolder {
    public static final SynchronizedLazy DEFAULT = new SynchronizedLazy(new BaseEngine(1));
    public final CastNativeMessageHandler handler;
    public final String state;

    public CodecHolder(CastNativeMessageHandler castNativeMessageHandler) {
        this.handler = castNativeMessageHandler;
        this.state = "";
    }
}
