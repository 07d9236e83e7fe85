package unnamed;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;

/**
 * Called by a stream's frame sink when its queue overflowed and was dropped (the argument is the
 * sink's new generation): asks the helper for a fresh key frame of the session with
 * "KEYFRAME <id>\n", so decoding can start again. A write that fails is ignored; the stream goes on
 * waiting for a recovery frame.
 */
public final class ExecutorConfig implements ConnectionFactory {
    public final AppleReceiver receiver;
    public final int sessionId;

    public ExecutorConfig(AppleReceiver receiver, int sessionId) {
        this.receiver = receiver;
        this.sessionId = sessionId;
    }

    @Override
    public final Object openConnection2(Object generation) {
        AppleReceiver receiver = this.receiver;
        synchronized (receiver.lock) {
            Process process = receiver.process;
            if (receiver.stopping.get() || process == null) {
                return Unit.INSTANCE;
            }
            try {
                OutputStream output = process.getOutputStream();
                output.write(("KEYFRAME " + this.sessionId + "\n").getBytes(StandardCharsets.UTF_8));
                output.flush();
            } catch (Exception e) {
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
