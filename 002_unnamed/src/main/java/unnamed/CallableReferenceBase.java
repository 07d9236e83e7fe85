package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;

/**
 * A Kotlin property reference (kotlin.jvm.internal.PropertyReference): hands on to the stdlib's
 * CallableReference. syntheticJavaProperty marks a reference to a synthetic Java property.
 */
public abstract class CallableReferenceBase extends CallableReference {
    public final boolean syntheticJavaProperty;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature, false);
        this.syntheticJavaProperty = false;
    }

    /** The reflected form, computed once; without kotlin-reflect it is the reference itself. */
    public final CallableRef resolveReflected() {
        return (CallableRef) compute();
    }

    @Override
    protected KCallable computeReflected() {
        return this;
    }
}
