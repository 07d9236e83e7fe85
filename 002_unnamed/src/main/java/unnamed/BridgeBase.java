package unnamed;

/**
 * The host side of GroupHostApi; NativeCallHandler calls the controller's methods directly.
 */
public interface BridgeBase {
}
