package unnamed;

/**
 * Posted steps of a receiver stream, picked by kind: 0 runs on the decoder's thread and turns
 * rendering of decoded frames on or off as the Dart view shows or hides the texture; 1 runs on the
 * receiver's handler and reports a changed visible crop of a stream that is still current.
 */
public final class NotifyTask implements Runnable {
    public final int kind;
    public final VideoDecoder2 decoder;
    public final boolean foreground;
    public final int generation;
    public final CastStreamSession session;
    public final ListUtilsKt crop;
    public final ListUtilsKt sourceCrop;
    public final SerialExecutor sink;
    public final Object state;

    public NotifyTask(VideoDecoder2 decoder, boolean foreground, int kind) {
        this.kind = kind;
        this.decoder = decoder;
        this.foreground = foreground;
        this.generation = 0;
        this.session = null;
        this.crop = null;
        this.sourceCrop = null;
        this.sink = null;
        this.state = null;
    }

    public NotifyTask(int generation, CastStreamSession session, ListUtilsKt crop, ListUtilsKt sourceCrop, SerialExecutor sink, Object state) {
        this.kind = 1;
        this.decoder = null;
        this.foreground = false;
        this.generation = generation;
        this.session = session;
        this.crop = crop;
        this.sourceCrop = sourceCrop;
        this.sink = sink;
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            if (!this.decoder.closed.get()) {
                this.decoder.inputSource.enabled = this.foreground;
            }
            return;
        }
        CastStreamSession session = this.session;
        // A crop measured for an older decoder or frame sink is dropped.
        if (session.released || session.generation != this.generation || session.frameSink != this.sink) {
            return;
        }
        session.cropInfo = this.crop;
        session.reportState(PageKind.STREAMING, null);
    }
}
