package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

/**
 * Receiver steps posted to the host handler, picked by kind: 0 the helper shows a pairing PIN
 * (packet data, ASCII digits) that the sender asks for, reported as a WAITING event carrying the
 * PIN; 2 a stream's frame sink could not take a frame (closed, overflow or a rejected drain), which
 * fails that stream with APPLE_VIDEO_OVERLOAD while the sink is still its own.
 */
public final class HandlerTask implements Runnable {
    public final int kind;
    public final AppleReceiver receiver;
    public final AppleReceiverManager host;
    public final ApplePacket packet;
    public final CastStreamSession session;
    public final SerialExecutor sink;

    public HandlerTask(AppleReceiver receiver, AppleReceiverManager host, ApplePacket packet, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.host = host;
        this.packet = packet;
        this.session = null;
        this.sink = null;
    }

    public HandlerTask(AppleReceiver receiver, CastStreamSession session, SerialExecutor sink, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.host = receiver.host;
        this.packet = null;
        this.session = session;
        this.sink = sink;
    }

    @Override
    public final void run() {
        AppleReceiver receiver = this.receiver;
        if (this.kind == 0) {
            if (receiver.stopping.get() || this.packet.data.length > 16) {
                return;
            }
            String pin = new String(this.packet.data, StandardCharsets.US_ASCII);
            String name = receiver.serviceName;
            ((Function1) this.host.callback).invoke(new AppleEvent(name, receiver.sessionCounter += 1L, PageKind.WAITING, receiver.displayName,
                    null, null, null, null, null, pin, null, null, null, null, null, null, name));
            return;
        }
        CastStreamSession session = this.session;
        if (session.released || session.frameSink != this.sink) {
            return;
        }
        session.reportFailure("APPLE_VIDEO_OVERLOAD");
    }
}
