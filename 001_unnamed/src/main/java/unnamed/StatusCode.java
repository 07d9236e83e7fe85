package unnamed;

/** The answer to a lease edit: nothing to change, refused while other leases are held, or to be made. */
public enum StatusCode {
    SAME,
    CONFLICT,
    CREATE
}
