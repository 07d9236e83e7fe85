/*
 * Single-step coroutine frame that runs its ConnectionFactory body with itself as the continuation
 * and returns the body's result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CoroutineRunner extends ContinuationImpl4 {
    public int state;

    public final ConnectionFactory body;

    public CoroutineRunner(Continuation continuation, Combinator combinator, ConnectionFactory connectionFactory) {
        super(combinator, continuation);
        this.body = connectionFactory;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // State 0 starts the body and state 1 is the one resumption, which returns the delivered
        // value or rethrows a failure. Any later resume reports a failure and yields null.
        int i = this.state;
        if (i != 0) {
            if (i == 1) {
                this.state = 2;
                ResultKt.throwOnFailure(obj);
                return obj;
            }
            Logger3.fail("This coroutine had already completed");
            return null;
        }
        this.state = 1;
        ResultKt.throwOnFailure(obj);
        ConnectionFactory connectionFactory = this.body;
        DeviceUtils.checkFunctionArity(1, connectionFactory);
        return connectionFactory.openConnection2(this);
    }
}
