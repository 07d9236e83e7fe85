// Stand-in for io.flutter.embedding.engine.dart.DartExecutor / DartMessenger (Flutter engine, not rebuilt).
// Handlers are kept by channel name; a message sent to a channel is delivered on the main looper, and the
// reply comes back there too. The Dart side's part (sending to the app's channels) goes through send().
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public final class EngineMessenger implements PlatformMessenger, Messenger, ChannelMessenger, BinaryMessenger {
    public final ConcurrentHashMap<String, UnhandledExceptionHandler> handlers = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void send(String channel, ByteBuffer message, ScreencastHandler callback) {
        ByteBuffer copy = null;
        if (message != null) {
            ByteBuffer source = message.duplicate();
            // A buffer written by a codec sits at its end: its bytes are those before the position.
            if (source.position() != 0) {
                source.flip();
            }
            copy = ByteBuffer.allocateDirect(source.remaining());
            copy.put(source);
            copy.flip();
        }
        ByteBuffer delivered = copy;
        mainHandler.post(() -> {
            UnhandledExceptionHandler handler = handlers.get(channel);
            if (handler == null) {
                if (callback != null) {
                    callback.reply(null);
                }
                return;
            }
            handler.handleMessage(delivered, new ScreencastHandler() {
                @Override
                public void reply(ByteBuffer reply) {
                    if (callback == null) {
                        return;
                    }
                    ByteBuffer answer = null;
                    if (reply != null) {
                        ByteBuffer source = reply.duplicate();
                        if (source.position() != 0) {
                            source.flip();
                        }
                        answer = ByteBuffer.allocateDirect(source.remaining());
                        answer.put(source);
                        answer.flip();
                    }
                    callback.reply(answer);
                }
            });
        });
    }

    @Override
    public void setMessageHandler(String channel, UnhandledExceptionHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
