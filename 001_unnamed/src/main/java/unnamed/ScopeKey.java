package unnamed;

/** Memo key of a resolved value: the value itself (by identity) and the child path it was restricted to. */
public final class ScopeKey {
    public final ResolverNode node;
    public final Selector restrict;

    public ScopeKey(ResolverNode node, Selector restrict) {
        this.node = node;
        this.restrict = restrict;
    }

    @Override
    public int hashCode() {
        int h = System.identityHashCode(node);
        return restrict != null ? h + 41 * (41 + restrict.hashCode()) : h;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ScopeKey)) {
            return false;
        }
        ScopeKey key = (ScopeKey) other;
        return key.node == node && java.util.Objects.equals(key.restrict, restrict);
    }

    @Override
    public String toString() {
        return "MemoKey(" + node + "@" + System.identityHashCode(node) + "," + restrict + ")";
    }
}
