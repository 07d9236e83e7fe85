package unnamed;

/** The immutable single-value role IntValue takes (no member of it is called). */
public abstract class BaseValue {
}
