package unnamed;

import java.io.Serializable;

/** A mutable reference to a value (kotlin.jvm.internal.Ref.ObjectRef). */
public final class Holder implements Serializable {
    public Object value;
}
