/*
 * Contract for a disposable job that exposes its parent and can be cancelled with a cause.
 */
package unnamed;

public interface ChildJob extends Disposable {
    Continuation3 getParent();
    boolean cancel(Throwable th);
}
