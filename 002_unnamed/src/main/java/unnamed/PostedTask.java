package unnamed;

import android.os.Handler;

/**
 * Posted once a stream's decoder has rendered its first frame: a stream still on that decoder
 * generation, frame sink, packet epoch and recorder stops its start timeout and reports STREAMING.
 */
public final class PostedTask implements Runnable {
    public final int requestId;
    public final AppleReceiverManager owner;
    public final AppleDecodePacket helper;
    public final ApplePacket scanner;
    public final SerialExecutor listener;
    public final CastStreamSession sink;
    public final ObjectHolder source;

    public PostedTask(int requestId, AppleReceiverManager owner, AppleDecodePacket helper, ApplePacket scanner,
                      SerialExecutor listener, CastStreamSession sink, ObjectHolder source) {
        this.requestId = requestId;
        this.owner = owner;
        this.helper = helper;
        this.scanner = scanner;
        this.listener = listener;
        this.sink = sink;
        this.source = source;
    }

    @Override
    public final void run() {
        CastStreamSession session = this.sink;
        if (!CastStreamSession.isCurrentSession(session, this.listener, this.helper, this.requestId)
                || session.recorder != this.source.value) {
            return;
        }
        ((Handler) session.owner.host.handler).removeCallbacks(session.startTimeout);
        session.reportState(PageKind.STREAMING, null);
    }
}
