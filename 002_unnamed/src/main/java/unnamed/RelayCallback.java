package unnamed;

/** Callbacks of a video relay session; kind 0: the ack writer failed, so the relay session is closed. */
public final class RelayCallback implements Runnable {
    public final VideoRelaySession relay;
    public final int kind;

    public RelayCallback(VideoRelaySession relay, int kind) {
        this.relay = relay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        relay.close();
    }
}
