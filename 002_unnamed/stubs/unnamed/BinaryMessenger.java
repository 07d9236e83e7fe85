// Stand-in for io.flutter.plugin.common.BinaryMessenger as the webview plugin's setup helpers name it
// (Flutter engine, not rebuilt).
package unnamed;

public interface BinaryMessenger extends SuspendContinuation3 {
}
