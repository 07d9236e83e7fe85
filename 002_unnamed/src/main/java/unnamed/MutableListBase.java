package unnamed;

/** A mutable list over size, get, set, add and removeAt (kotlin.collections.AbstractMutableList). */
public abstract class MutableListBase extends kotlin.collections.AbstractMutableList<Object> {
}
