package unnamed;

import io.ktor.utils.io.ClosedByteChannelException;

/** A byte channel closed with a cause (ktor's ClosedByteChannelException). */
public class NetworkLossCallback extends ClosedByteChannelException {
    public NetworkLossCallback(Throwable cause) {
        super(cause);
    }
}
