package unnamed;

/** Whether a route selector matched the path segment at an index. */
public enum Match {
    MATCH,
    NO_MATCH
}
