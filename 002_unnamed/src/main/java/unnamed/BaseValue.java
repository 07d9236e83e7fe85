package unnamed;

/** The immutable single-value role ReceiverResolveListener takes (no member of it is called). */
public abstract class BaseValue {
}
