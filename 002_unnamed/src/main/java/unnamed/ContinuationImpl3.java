package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationImpl3 extends ContinuationImpl4 {
    public Object result;
    public int label;
    public final SuspendRegistry this$0;

    public ContinuationImpl3(SuspendRegistry suspendRegistry, Continuation continuation) {
        super(continuation);
        this.this$0 = suspendRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.register(null, this);
    }
}
