/*
 * The eight outcomes an owner control attempt can end with.
 */
package unnamed;

public enum OwnerControlResult {
    RELEASED,
    ALREADY_CONTROLLING,
    HEALTHY_OWNER,
    NO_STALE_OWNER,
    OWNER_CHANGED,
    UNAVAILABLE,
    CANCELLED,
    TIMEOUT
}
