package unnamed;

/** A check on a value (androidx.window SpecificationComputer): require adds a condition, evaluate gives the value or the failure. */
public abstract class na0 {
    public abstract na0 require(String str, Handle connection);

    public abstract Object evaluate();
}
