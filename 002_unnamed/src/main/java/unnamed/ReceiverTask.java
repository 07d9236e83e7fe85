package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Receiver steps, picked by kind: 0 the start timeout, 1 the receiver's network lost, 2 a service
 * registration failed (these three stop the receiver with a reason); 3 a sender announced itself
 * for a session (opens the session as CONNECTING); 4 the teardown on the "apple-cleanup" thread
 * (ends the helper process, then finishes the stop on the handler); 5 that finish.
 */
public final class ReceiverTask implements Runnable, Function0<Object> {
    public final int kind;
    public final AppleReceiver receiver;
    public final AppleReceiverManager host;
    public final ApplePacket packet;
    public final PeerInfo peer;
    public final String reason;

    public ReceiverTask(AppleReceiver receiver, int kind) {
        this(kind, receiver, null, null, null, null);
    }

    /** A sender's peer info for packet.session; flags is the caller's default mask (unused). */
    public ReceiverTask(AppleReceiver receiver, ApplePacket packet, PeerInfo peer, int flags) {
        this(3, receiver, null, packet, peer, null);
    }

    public ReceiverTask(AppleReceiverManager host, AppleReceiver receiver, String reason) {
        this(4, receiver, host, null, null, reason);
    }

    private ReceiverTask(int kind, AppleReceiver receiver, AppleReceiverManager host, ApplePacket packet, PeerInfo peer, String reason) {
        this.kind = kind;
        this.receiver = receiver;
        this.host = host;
        this.packet = packet;
        this.peer = peer;
        this.reason = reason;
    }

    @Override
    public final void run() {
        invoke();
    }

    @Override
    public final Object invoke() {
        AppleReceiver receiver = this.receiver;
        switch (this.kind) {
            case 0:
                receiver.stop("APPLE_RECEIVER_TIMEOUT", value -> Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                receiver.stop("APPLE_NETWORK_LOST", value -> Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                receiver.stop("APPLE_DISCOVERY_FAILED", value -> Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3: {
                if (receiver.stopping.get()) {
                    return Unit.INSTANCE;
                }
                int session = this.packet.session;
                CastStreamSession previous = (CastStreamSession) receiver.sessions.get(session);
                // A new announcement for a session still open replaces it.
                if (previous != null) {
                    previous.stop(null);
                }
                CastStreamSession streamSession = new CastStreamSession(receiver, session, this.peer);
                receiver.sessions.put(session, streamSession);
                streamSession.reportState(PageKind.CONNECTING, null);
                // The sender has 10 seconds to start its video.
                ((Handler) receiver.host.handler).postDelayed(streamSession.startTimeout, 10000L);
                return Unit.INSTANCE;
            }
            case 4: {
                Process process;
                synchronized (receiver.lock) {
                    process = receiver.process;
                    receiver.process = null;
                }
                if (process != null) {
                    // Closing stdin tells the helper to end; it is killed if it does not within 2 seconds.
                    try {
                        process.getOutputStream().close();
                    } catch (IOException e) {
                        Log.w("AcmeAppleProtocol", "helper_stdin_close_failed");
                    }
                    process.destroy();
                    try {
                        if (!process.waitFor(2L, TimeUnit.SECONDS)) {
                            process.destroyForcibly();
                        }
                    } catch (InterruptedException e) {
                        process.destroyForcibly();
                        Thread.currentThread().interrupt();
                    }
                }
                ((Handler) this.host.handler).post(new ReceiverTask(5, receiver, this.host, null, null, this.reason));
                return Unit.INSTANCE;
            }
            default: {
                for (Object session : new ArrayList<>(receiver.sessions.values())) {
                    ((CastStreamSession) session).stop(this.reason);
                }
                receiver.sessions.clear();
                if (this.host.activeSession == receiver) {
                    this.host.activeSession = null;
                }
                receiver.stopped = true;
                ArrayList listeners = new ArrayList<>(receiver.listeners);
                receiver.listeners.clear();
                for (Object listener : listeners) {
                    ((ConnectionFactory) listener).openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
