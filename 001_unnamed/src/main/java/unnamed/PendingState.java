package unnamed;

import io.ktor.utils.io.ByteReadChannel;
import kotlinx.io.Source;

/** A ktor byte channel as the blocking input stream reads it. */
public final class PendingState {
    public final ByteReadChannel channel;

    public PendingState(ByteReadChannel channel) {
        this.channel = channel;
    }

    public boolean isClosed() {
        return channel.isClosedForRead();
    }

    public Source buffer() {
        return channel.getReadBuffer();
    }
}
