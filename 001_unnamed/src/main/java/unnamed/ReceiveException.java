package unnamed;

import io.ktor.server.plugins.ContentTransformationException;

// ktor's ContentTransformationException (a received body could not be turned into the asked type)
public abstract class ReceiveException extends ContentTransformationException {
    public ReceiveException(String message) {
        super(message);
    }
}
