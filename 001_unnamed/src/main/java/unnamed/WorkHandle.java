package unnamed;

/** Common supertype of handles to running work. */
public interface WorkHandle {
}
