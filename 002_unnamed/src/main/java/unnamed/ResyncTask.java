package unnamed;

/**
 * Posted by ControlCallback kind 0 onto the receiver's handler: a stream that is still its
 * receiver's live session for its cause keeps the resync time in the holder.
 */
public final class ResyncTask implements Runnable {
    public final AppleReceiver receiver;
    public final CastStreamSession session;
    public final ObjectHolder holder;
    public final long time;
    public final AppleReceiverManager manager;

    public ResyncTask(AppleReceiver receiver, CastStreamSession session, ObjectHolder holder, long time, AppleReceiverManager manager) {
        this.receiver = receiver;
        this.session = session;
        this.holder = holder;
        this.time = time;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!this.session.released && this.receiver.sessions.get(this.session.cause) == this.session) {
            this.holder.value = Long.valueOf(this.time);
        }
    }
}
