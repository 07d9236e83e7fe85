package unnamed;

import java.nio.charset.StandardCharsets;

import io.flutter.view.TextureRegistry;

/**
 * Stream packets from the helper, run on the host handler and picked by kind: 0 the sender starts
 * video on an announced session (a texture and a frame sink are made, STREAMING is reported with
 * the texture id; an unknown session is told to stop); 1 the stream ended (STOPPED, and stop
 * requests waiting on it complete); 2 the stream failed, the data naming the reason.
 */
public final class PacketRunnable implements Runnable {
    public final AppleReceiver receiver;
    public final ApplePacket packet;
    public final int kind;

    public PacketRunnable(AppleReceiver receiver, ApplePacket packet, int kind) {
        this.receiver = receiver;
        this.packet = packet;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppleReceiver receiver = this.receiver;
        int id = this.packet.session;
        switch (this.kind) {
            case 0: {
                CastStreamSession session = (CastStreamSession) receiver.sessions.get(id);
                if (receiver.stopping.get() || session == null) {
                    AppleReceiver.sendStop(receiver, id);
                    return;
                }
                // A start for a stream already running is ignored.
                if (!session.released) {
                    return;
                }
                TextureRegistry.SurfaceProducer producer = ((io.flutter.embedding.engine.renderer.FlutterRenderer) receiver.host.requests).createSurfaceProducer(1);
                if (this.packet.width > 0 && this.packet.height > 0) {
                    producer.setSize(this.packet.width, this.packet.height);
                }
                session.surfaceProducer = producer;
                session.frameSink = new SerialExecutor("apple-video-" + id, new ExecutorConfig(receiver, id),
                        new TaskRouter(1, session, CastStreamSession.class, "configure", "configure(Lunnamed/FormatEvent;)V", 0, 0, 1));
                ((android.os.Handler) receiver.host.handler).removeCallbacks(session.startTimeout);
                session.usingSurfaceId = true;
                session.released = false;
                session.reportState(PageKind.STREAMING, null);
                return;
            }
            case 1: {
                CastStreamSession session = (CastStreamSession) receiver.sessions.remove(id);
                if (session != null) {
                    session.stop(null);
                }
                return;
            }
            default: {
                String reason = new String(this.packet.data, StandardCharsets.UTF_8);
                CastStreamSession session = (CastStreamSession) receiver.sessions.remove(id);
                if (session != null) {
                    session.stop(reason.isEmpty() ? "APPLE_STREAM_FAILED" : reason);
                }
                return;
            }
        }
    }
}
