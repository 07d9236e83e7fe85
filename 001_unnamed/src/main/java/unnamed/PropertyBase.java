package unnamed;

import kotlin.jvm.internal.PropertyReference;

/** A property reference (kotlin.jvm.internal.PropertyReference). */
public abstract class PropertyBase extends PropertyReference {
    public PropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
