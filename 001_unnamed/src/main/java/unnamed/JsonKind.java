package unnamed;

/** What a config key holds. */
public enum JsonKind {
    SINGLE, NULL, LIST, OBJECT
}
