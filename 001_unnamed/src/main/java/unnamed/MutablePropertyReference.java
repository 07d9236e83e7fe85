/*
 * Kotlin mutable reference to a property with no parameters: reflection data comes from
 * ReflectionUtils.factory, invoke reads the value through get, and the getter and setter are taken
 * from the reflected property.
 */
package unnamed;

import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty0;

public abstract class MutablePropertyReference extends kotlin.jvm.internal.MutablePropertyReference0 {


    @Override
    public final KProperty computeReflected() {
        return ReflectionUtils.factory.mutableProperty0(this);
    }

    @Override
    public final Object invoke() {
        return get();
    }

    @Override
    public final KProperty0.Getter getGetter() {
        // getReflected supplies the property built by computeReflected, and the cast expects the
        // factory to return a KMutableProperty0.
        return ((KMutableProperty0) getReflected()).getGetter();
    }

    @Override
    public final KMutableProperty0.Setter getSetter() {
        return ((KMutableProperty0) getReflected()).getSetter();
    }

    public MutablePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
