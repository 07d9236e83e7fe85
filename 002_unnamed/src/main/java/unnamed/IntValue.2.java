package unnamed;

/**
 * Immutable BaseValue that holds a single int, set once in the constructor.
 */
public final class IntValue extends BaseValue {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
