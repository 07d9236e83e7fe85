package unnamed;

/** Start timeout of a video relay session (kind 1): marks it cancelled, so the caller may fall back, and closes it. */
public final class CloseTask implements Runnable {
    public final VideoRelaySession relay;
    public final int kind;

    public CloseTask(VideoRelaySession relay, int kind) {
        this.relay = relay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        relay.cancelled.set(true);
        relay.close();
    }
}
