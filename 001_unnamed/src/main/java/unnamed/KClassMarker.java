package unnamed;

import kotlin.jvm.internal.FunctionReference;

/** A function reference (kotlin.jvm.internal.FunctionReference). */
public class KClassMarker extends FunctionReference {
    public KClassMarker(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
