package unnamed;

/** A resolve step's outcome (kind 2): the context after the step and the value it gave. */
public final class ErrorLog {
    public final int kind;
    public final Object context;
    public final Object value;

    public ErrorLog(int kind, Object context, Object value) {
        this.kind = kind;
        this.context = context;
        this.value = value;
    }
}
