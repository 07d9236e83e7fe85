package unnamed;

/**
 * A closed range of indices or ports, from first to last.
 */
public final class PortRange extends IndexRange {
    public PortRange(int first, int last, int step) {
        super(first, last, step);
    }
}
