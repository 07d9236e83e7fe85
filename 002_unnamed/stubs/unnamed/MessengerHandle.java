// Stand-in for io.flutter.embedding.engine.dart.DartExecutor.DefaultBinaryMessenger, the messenger a plugin
// binding hands out (Flutter engine, not rebuilt): it passes every call on to the engine's messenger.
package unnamed;

import java.nio.ByteBuffer;

public final class MessengerHandle implements PlatformMessenger, Messenger, ChannelMessenger {
    public final SuspendContinuation3 messenger;

    public MessengerHandle(SuspendContinuation3 messenger) {
        this.messenger = messenger;
    }

    @Override
    public void send(String channel, ByteBuffer message, ScreencastHandler callback) {
        messenger.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, UnhandledExceptionHandler handler) {
        messenger.setMessageHandler(channel, handler);
    }
}
