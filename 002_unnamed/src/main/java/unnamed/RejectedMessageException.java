package unnamed;

import java.io.IOException;

/** A control channel message the app does not accept, such as clipboard text over its size limit. */
public final class RejectedMessageException extends IOException {
    public RejectedMessageException(String message) {
        super(message);
    }
}
