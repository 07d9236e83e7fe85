package unnamed;

public abstract class Flags extends BaseDispatcher {
    public static final int NONE;

    static {
        // Because NONE is assigned in a static block, it is not a compile-time constant and is
        // read at runtime.
        NONE = 0;
    }
}
