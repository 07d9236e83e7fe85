package unnamed;

/** A value computed once on first use (kotlin's synchronized lazy). */
public final class LazyValue {
    private Callback initializer;
    private Object value;

    public LazyValue(Callback initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
