package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** A suspend function's state machine continuation (kotlin.coroutines.jvm.internal.ContinuationImpl). */
public abstract class Checks2 extends ContinuationImpl {
    public Checks2(Continuation completion) {
        super(completion);
    }
}
