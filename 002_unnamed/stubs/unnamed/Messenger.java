// Stand-in for io.flutter.plugin.common.BinaryMessenger as some files name it (Flutter engine, not rebuilt).
package unnamed;

public interface Messenger extends SuspendContinuation3 {
}
