/*
 * Exposes DevelopmentHostApi.INSTANCE as a constant shared by all implementers.
 */
package unnamed;

public interface PlatformDefaults {
    DevelopmentHostApi DEFAULT_INSTANCE = DevelopmentHostApi.INSTANCE;
}
