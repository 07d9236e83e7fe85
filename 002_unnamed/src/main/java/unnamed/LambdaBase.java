package unnamed;

import kotlin.jvm.internal.Lambda;

/** A lambda of a fixed arity (kotlin.jvm.internal.Lambda). */
public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
