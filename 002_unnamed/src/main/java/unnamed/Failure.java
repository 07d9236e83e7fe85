/*
 * DataStoreState carrying a required Throwable; a null cause throws NullPointerException through
 * getClass.
 */
package unnamed;

public final class Failure extends DataStoreState {
    public final Throwable cause;

    public Failure(Throwable cause) {
        super(Integer.MAX_VALUE);
        cause.getClass();
        this.cause = cause;
    }
}
