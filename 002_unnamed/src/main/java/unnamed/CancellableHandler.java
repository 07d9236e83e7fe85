package unnamed;

/**
 * Forwards child-cancel and parent-cancel notifications for one Continuation3.
 */
public final class CancellableHandler extends yq implements ea {
    public final Continuation3 continuation;

    public CancellableHandler(Continuation3 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean c(Throwable th) {
        return j().childCancelled(th);
    }

    @Override
    public final boolean k() {
        return true;
    }

    /**
     * The Throwable argument is unused. The value passed on comes from j().
     */
    @Override
    public final void l(Throwable th) {
        this.continuation.parentCancelled(j());
    }
}
