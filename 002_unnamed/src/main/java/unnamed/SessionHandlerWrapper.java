/*
 * Adds nothing beyond passing its handler argument to the superclass constructor.
 */
package unnamed;

public final class SessionHandlerWrapper extends no {

    public SessionHandlerWrapper(po sessionHandler) {
        super(sessionHandler);
    }
}
