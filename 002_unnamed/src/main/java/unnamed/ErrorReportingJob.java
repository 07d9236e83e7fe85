/*
 * Coroutine whose job failures go to the context's coroutine exception handling and are then
 * reported as handled.
 */
package unnamed;

public class ErrorReportingJob extends AbstractCoroutine {
    public ErrorReportingJob(Combinator context, boolean z) {
        super(context, z);
    }

    @Override
    public final boolean handleJobException(Throwable th) {
        BufferReader.handleCoroutineException(this.context, th);
        return true;
    }
}
