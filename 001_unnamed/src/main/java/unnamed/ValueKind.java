package unnamed;

// what a path of a map-backed config holds
public enum ValueKind {
    SINGLE,
    LIST,
    OBJECT,
    NULL
}
