package unnamed;

/** An installed plugin's instance; and running a block while holding a lock object. */
public final class ConfigKind {
    public final int kind;

    public ConfigKind(int kind) {
        this.kind = kind;
    }

    public static Object runWithResource(Callback block, Object lock) {
        synchronized (lock) {
            return block.invoke();
        }
    }

    public static final ConfigKind KIND_THREE = new ConfigKind(3);
}
