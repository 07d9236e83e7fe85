package unnamed;

/** A subscriber to one lease's status changes. */
public interface ChangeCallback extends UnaryCallback {
}
