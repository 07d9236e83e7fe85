package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** A suspend function's state machine continuation (kotlin.coroutines.jvm.internal.ContinuationImpl). */
public abstract class ContinuationImpl4 extends ContinuationImpl {
    public ContinuationImpl4(Continuation completion) {
        super(completion);
    }

    public ContinuationImpl4(Combinator context, Continuation completion) {
        super(completion, context);
    }
}
