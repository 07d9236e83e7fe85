package unnamed;

/** A check on a value (androidx.window SpecificationComputer): require adds a condition, evaluate gives the value or the failure. */
public abstract class SpecificationComputer {
    public abstract SpecificationComputer require(String str, Handle connection);

    public abstract Object evaluate();
}
