// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter engine, a host not rebuilt).
package unnamed;

import java.nio.ByteBuffer;

public interface SuspendContinuation3 {
    void send(String channel, ByteBuffer message, ScreencastHandler callback);

    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    void setMessageHandler(String channel, UnhandledExceptionHandler handler);
}
