package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * A session whose listener is handed its events on the main thread until the session stops
 * (DispatchTask's default kind). The tree shows no other use.
 */
public final class StreamSession {
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final Consumer<SessionEvent> listener;

    public StreamSession(Consumer<SessionEvent> listener) {
        this.listener = listener;
    }
}
