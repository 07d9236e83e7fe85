/*
 * Carries a Disposable as a CancelHandle; toString shows it as DisposeOnCancel[handle].
 */
package unnamed;

public final class DisposeOnCancel2 implements CancelHandle {
    public final Disposable handle;

    public DisposeOnCancel2(Disposable handle) {
        this.handle = handle;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + handle + ']';
    }
}
