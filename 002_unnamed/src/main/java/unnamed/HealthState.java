/*
 * Three health states: healthy, draining, or not known.
 */
package unnamed;

public enum HealthState {
    HEALTHY,
    DRAINING,
    UNKNOWN;
}
