/*
 * Continuation frame for DataStoreUpdater.updateData, holding saved values across suspensions.
 * Each resume stores the incoming value and calls updateData again with this frame.
 */
package unnamed;

public final class ResumeContinuation3 extends ContinuationImpl4 {
    public CoreUtils source;

    public ObjectHolder sequence;

    public Object savedA;

    public Object savedB;

    public Object savedC;

    public final DataStoreUpdater invoker;

    public Object resumeValue;

    public int flags;

    public ResumeContinuation3(DataStoreUpdater invoker, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.invoker = invoker;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        this.resumeValue = resumeValue;
        // Sets the sign bit of flags, the Kotlin coroutine marker for a resumed call, before
        // re-entering updateData.
        this.flags |= 0x80000000;
        return this.invoker.updateData(null, this);
    }
}
