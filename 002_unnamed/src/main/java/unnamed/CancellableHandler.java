/*
 * Links a child's Continuation3 to the job this node belongs to. cancel forwards the cause to that
 * job's childCancelled, getParent returns the job, getIsCancelled always reports true, and
 * onCancelled tells the continuation that its parent was cancelled.
 */
package unnamed;

public final class CancellableHandler extends JobNode implements ChildJob {
    public final Continuation3 continuation;

    public CancellableHandler(Continuation3 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean cancel(Throwable th) {
        return getJob().childCancelled(th);
    }

    @Override
    public final Continuation3 getParent() {
        return getJob();
    }

    @Override
    public final boolean getIsCancelled() {
        return true;
    }

    /**
     * The Throwable argument is unused. The value passed on comes from getJob().
     */
    @Override
    public final void onCancelled(Throwable th) {
        this.continuation.parentCancelled(getJob());
    }
}
