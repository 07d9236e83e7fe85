/*
 * Result value that exposes the SourceValue given at construction and always reports that it is
 * not closed.
 */
package unnamed;

public final class ForwardingSource implements ResultValue {
    public final SourceValue source;

    public ForwardingSource(SourceValue source) {
        this.source = source;
    }

    @Override
    public final boolean isClosed() {
        return false;
    }

    @Override
    public final SourceValue getSource() {
        return source;
    }
}
