package unnamed;

/** A mutable reference to a value (kotlin.jvm.internal.Ref.ObjectRef). */
public final class Holder {
    public Object value;
}
