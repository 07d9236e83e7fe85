package unnamed;

/** One entry of a bucket chain in the resolve memo table. */
public final class ScopeNode {
    public final int hash;
    public final ScopeKey key;
    public final ResolverNode value;
    public final ScopeNode next;

    public ScopeNode(int hash, ScopeKey key, ResolverNode value, ScopeNode next) {
        this.hash = hash;
        this.key = key;
        this.value = value;
        this.next = next;
    }

    public ResolverNode find(ScopeKey wanted) {
        for (ScopeNode node = this; node != null; node = node.next) {
            if (node.key.equals(wanted)) {
                return node.value;
            }
        }
        return null;
    }
}
