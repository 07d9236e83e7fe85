/*
 * Publishes the shared AppleWifiHandlers instance as the constant DEFAULT.
 */
package unnamed;

public interface AppConstants {

    public static final AppleWifiHandlers DEFAULT = AppleWifiHandlers.INSTANCE;
}
