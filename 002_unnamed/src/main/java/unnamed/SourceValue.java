package unnamed;

/** The source a ResultValue was read from. */
public interface SourceValue {
}
