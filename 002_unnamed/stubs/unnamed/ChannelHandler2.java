// Stand-in for io.flutter.plugin.common.MethodChannel.MethodCallHandler (Flutter engine, not rebuilt).
// The tree names its one method onMethodCall and handleUnimplemented; each handler writes one of them.
package unnamed;

public interface ChannelHandler2 extends UnimplementedHandler {
    default void onMethodCall(HttpStatusCodeContent call, Result2 result) {
        handleUnimplemented(call, result);
    }

    @Override
    default void handleUnimplemented(HttpStatusCodeContent call, Result2 result) {
        onMethodCall(call, result);
    }
}
