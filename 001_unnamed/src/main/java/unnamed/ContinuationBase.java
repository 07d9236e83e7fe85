package unnamed;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/** The base of compiled suspend code (kotlin.coroutines.jvm.internal.BaseContinuationImpl). */
public abstract class ContinuationBase extends BaseContinuationImpl {
    public ContinuationBase(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
