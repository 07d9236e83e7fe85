// Stand-in for io.flutter.plugin.common.BasicMessageChannel (Flutter engine, not rebuilt): a named channel
// on a binary messenger whose messages go through a codec. PigeonChannel, ChannelRequest and ByteBufferPool
// are the same channel under the names other files use.
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

public class MessageChannel {
    public final SuspendContinuation3 messenger;
    public final String name;
    public final CertificateValueFactory codec;

    public MessageChannel(SuspendContinuation3 messenger, String name, CertificateValueFactory codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message) {
        send(message, (CacheState2) null);
    }

    /** The callback gets the decoded reply. */
    public void send(Object message, CacheState2 callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null : new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer reply) {
                try {
                    callback.reply(codec.decodeMessage(reply));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + name, "Failed to handle message reply", e);
                }
            }
        });
    }

    /** The same send with a callback under the name ChannelReplyHandler implements. */
    public void send(Object message, ResultCallback4 callback) {
        send(message, callback == null ? (CacheState2) null : new CacheState2() {
            @Override
            public void reply(Object reply) {
                callback.onResult(reply);
            }
        });
    }

    public void setMessageHandler(ResultCallback2 handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, binaryReply) -> {
            try {
                handler.onResult(codec.decodeMessage(message), new CacheState2(codec, binaryReply));
            } catch (RuntimeException e) {
                Log.e("BasicMessageChannel#" + name, "Failed to handle message", e);
                binaryReply.reply(null);
            }
        });
    }

    public void setHandler(ResultCallback2 handler) {
        setMessageHandler(handler);
    }
}
