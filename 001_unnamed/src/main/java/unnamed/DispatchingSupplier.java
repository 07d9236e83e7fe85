package unnamed;

/** No-argument suppliers by index: 12 tells whether a debugger (jdwp) is attached. */
public final class DispatchingSupplier implements Callback {
    public final int kind;

    public DispatchingSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 12) {
            return Boolean.valueOf(DebuggerCheck.isJdwpAttached());
        }
        throw new IllegalStateException("no such supplier: " + kind);
    }
}
