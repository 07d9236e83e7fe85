package unnamed;

/** A lease's status: CLEAN while it holds the registry's directory lock (it controls), DIRTY while it cannot. */
public enum Lookup {
    CLEAN,
    DIRTY
}
