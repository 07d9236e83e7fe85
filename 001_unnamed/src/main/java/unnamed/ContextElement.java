package unnamed;

/** Common supertype of values and property setters looked up by key. */
public interface ContextElement {
}
