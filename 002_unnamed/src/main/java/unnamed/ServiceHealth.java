package unnamed;

/**
 * What the runtime answered to await_ready. Declaration order fixes each ordinal, which the stale
 * owner release reads (0 healthy, 1 draining, 2 unknown).
 */
public enum ServiceHealth {
    HEALTHY,
    DRAINING,
    UNKNOWN
}
