/*
 * Singleton function reference that forwards a (collector, value, continuation) triple to
 * Collector.emit, so emit can be passed wherever a BodyFunction is expected.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitFunction extends FunctionReferenceBase implements BodyFunction {
    /**
     * Arity 3 matches the three arguments of invoke; the signature string is emit's JVM
     * descriptor.
     */
    public static final EmitFunction INSTANCE = new EmitFunction(3, Collector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override // unnamed.BodyFunction
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((Collector) collector).emit(value, (Continuation) continuation);
    }

    public EmitFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
