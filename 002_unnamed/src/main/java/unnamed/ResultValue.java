package unnamed;

/** A value read from a source, which tells whether it is closed (ForwardingSource never is). */
public interface ResultValue {
    boolean isClosed();

    SourceValue getSource();
}
