// Stand-in for io.flutter.plugin.common.BinaryMessenger as the Pigeon setups take it (Flutter engine, not rebuilt).
package unnamed;

public interface PlatformMessenger extends SuspendContinuation3 {
}
