package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A function reference (kotlin.jvm.internal.FunctionReferenceImpl). */
public class ha extends FunctionReferenceImpl {
    public ha(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
