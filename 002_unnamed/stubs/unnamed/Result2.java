// Stand-in for io.flutter.plugin.common.MethodChannel.Result (Flutter engine, not rebuilt). The tree calls
// its methods success/reply, error/fail and notImplemented/unsupported; an implementer writes one of each pair.
package unnamed;

public interface Result2 {
    default void success(Object result) {
        reply(result);
    }

    default void reply(Object result) {
        success(result);
    }

    default void error(String code, String message, Object details) {
        fail(code, message, details);
    }

    default void fail(String code, String message, Object details) {
        error(code, message, details);
    }

    default void notImplemented() {
        unsupported();
    }

    default void unsupported() {
        notImplemented();
    }
}
