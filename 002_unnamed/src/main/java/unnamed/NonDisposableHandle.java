/*
 * Shared stateless handle that does nothing when disposed, refuses every cancel by returning
 * false, and reports no parent.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable, ChildJob {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean cancel(Throwable cause) {
        return false;
    }

    @Override
    public final Continuation3 getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
