package unnamed;

/** Common supertype of handles that can be cancelled. */
public interface CancelHandler2 {
}
