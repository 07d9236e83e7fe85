package unnamed;

/** The two scopes a plugin's handlers run in: the call side and the reply side. */
public final class PhaseScope {
    public final Object left;
    public final Object right;

    public PhaseScope(Object left, Object right) {
        this.left = left;
        this.right = right;
    }
}
