// Stand-in for io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler (Flutter engine, not rebuilt).
package unnamed;

import java.nio.ByteBuffer;

public interface UnhandledExceptionHandler {
    void handleMessage(ByteBuffer message, ScreencastHandler reply);
}
