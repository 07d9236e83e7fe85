package unnamed;

import kotlin.jvm.internal.PropertyReference1;

/** A property reference with one receiver (kotlin.jvm.internal.PropertyReference1). */
public abstract class KeyedComparator extends PropertyReference1 {
    public KeyedComparator(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
