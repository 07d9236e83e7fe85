package unnamed;

import kotlin.Unit;

/**
 * Result of a session's own audio request (14 after the media starts, 15 on a visibility change).
 * The outcome reaches the session through the audio event sink, so the result itself is dropped.
 */
public final class AudioStateCallback implements Handle {
    public final int kind;

    public AudioStateCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}
