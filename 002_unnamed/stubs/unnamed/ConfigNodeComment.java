// Stand-in for io.flutter.embedding.engine.dart.DartExecutor as the engine's system channels name it
// (Flutter engine, not rebuilt): the messenger their channels are set up on.
package unnamed;

public interface ConfigNodeComment extends SuspendContinuation3 {
}
