package unnamed;

/**
 * A handler installed on a job (kotlinx.coroutines' JobNode): getIsCancelled() tells whether it runs
 * when the job starts cancelling rather than when it completes, onCancelled(cause) runs it. Disposing takes it off its job.
 */
public abstract class JobNode implements Disposable {
    public Continuation3 job;

    public final Continuation3 getJob() {
        return job;
    }

    public abstract boolean getIsCancelled();

    public abstract void onCancelled(Throwable cause);

    @Override
    public void dispose() {
        job.removeNode(this);
    }
}
