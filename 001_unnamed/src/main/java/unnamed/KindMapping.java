package unnamed;

/** Maps a config value type (by ordinal) to the branch that picks its kind. */
public final class KindMapping {
    // OBJECT, LIST, NUMBER, BOOLEAN, NULL, STRING
    public static final int[] byType = {6, 5, 1, 2, 4, 3};
}
