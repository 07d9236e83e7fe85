/*
 * A suspend lambda that reads from the tracker's stream into its buffer until the buffer holds at
 * least minLength bytes or the stream reports end of input. At end of input it closes the stream,
 * finishes the sink, and replaces the session with a new CastStreamSession holding null.
 */
package unnamed;

import java.io.EOFException;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RpcTrackingCallback extends SuspendLambda2 implements Function2 {
    public final RpcActivityTracker tracker;
    public final int minLength;

    public RpcTrackingCallback(RpcActivityTracker rpcActivityTracker, int i, Continuation2 continuation2) {
        super(2, continuation2);
        this.tracker = rpcActivityTracker;
        this.minLength = i;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new RpcTrackingCallback(this.tracker, this.minLength, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy bound to the given continuation and runs it once. It returns Unit
        // without checking for suspension.
        RpcTrackingCallback o = (RpcTrackingCallback) this.create(p1, (Continuation2) p2);
        UnitValue o2 = UnitValue.INSTANCE;
        o.invokeSuspend(o2);
        return o2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Errors.throwOnFailure(obj);
        RpcActivityTracker rpcActivityTracker = this.tracker;
        long j = 0;
        while (true) {
            // The loop stops when the buffer is large enough or the last read returned a negative
            // count.
            if (SocketUtils.sizeOf(rpcActivityTracker.buffer) >= this.minLength || j < 0) {
                break;
            }
            // j is preset to -1, so an EOFException leaves it at -1 and is treated as end of
            // stream, the same as a read returning -1.
            j = -1;
            try {
                // lets the EOFException that readInto throws undeclared be caught
                if (false) {
                    throw (EOFException) null;
                }
                j = rpcActivityTracker.stream.readInto(rpcActivityTracker.buffer, Long.MAX_VALUE);
            } catch (EOFException unused) {
            }
        }
        // Only a read ending at -1 triggers cleanup. A buffer already full on entry leaves j at 0
        // and the stream open.
        if (j == -1) {
            rpcActivityTracker.stream.close();
            rpcActivityTracker.sink.finish();
            rpcActivityTracker.session = new CastStreamSession(null);
        }
        return UnitValue.INSTANCE;
    }
}
