/*
 * A two-argument suspend function that tests a Connection and answers true unless it is an
 * Authenticator. invoke builds a fresh instance holding the subject through create and runs it at
 * once, and it never suspends.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotSessionCheck extends SuspendLambda implements SuspendFunction2 {
    public Object subject;

    public NotSessionCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object subject, Continuation continuation) {
        NotSessionCheck check = new NotSessionCheck(2, continuation);
        check.subject = subject;
        return check;
    }

    @Override
    public final Object invoke(Object subject, Object continuation) {
        return ((NotSessionCheck) create((Connection) subject, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsJvm.getCOROUTINE_SUSPENDED();
        // Rethrows when the incoming result holds a failure, before the subject is tested.
        ResultKt.throwOnFailure(result);
        return !(((Connection) this.subject) instanceof Authenticator);
    }
}
