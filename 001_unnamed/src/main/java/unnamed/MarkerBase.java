package unnamed;

/** Common supertype of markers. */
public interface MarkerBase {
}
