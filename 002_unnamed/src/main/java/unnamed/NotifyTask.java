package unnamed;

/**
 * Runs on the receiver's handler and reports a changed visible crop of a stream that is still
 * current (turning rendering on or off is ScheduledTask kind 0).
 */
public final class NotifyTask implements Runnable {
    public final int generation;
    public final CastStreamSession session;
    public final ListUtilsKt crop;
    public final ListUtilsKt sourceCrop;
    public final SerialExecutor sink;
    public final Object state;

    public NotifyTask(int generation, CastStreamSession session, ListUtilsKt crop, ListUtilsKt sourceCrop, SerialExecutor sink, Object state) {
        this.generation = generation;
        this.session = session;
        this.crop = crop;
        this.sourceCrop = sourceCrop;
        this.sink = sink;
        this.state = state;
    }

    @Override
    public final void run() {
        CastStreamSession session = this.session;
        // A crop measured for an older decoder or frame sink is dropped.
        if (session.released || session.generation != this.generation || session.frameSink != this.sink) {
            return;
        }
        session.cropInfo = this.crop;
        session.reportState(PageKind.STREAMING, null);
    }
}
