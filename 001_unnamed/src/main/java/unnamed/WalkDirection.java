package unnamed;

/** The order of a file tree walk: directories before or after their contents. */
public enum WalkDirection {
    TOP_DOWN,
    BOTTOM_UP
}
