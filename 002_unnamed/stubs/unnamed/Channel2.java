// Stand-in for io.flutter.plugin.common.MethodChannel (Flutter engine, not rebuilt): a named channel on a
// binary messenger whose method calls and their replies go through a method codec.
package unnamed;

import android.util.Log;

public final class Channel2 {
    public final SuspendContinuation3 messenger;
    public final String name;
    public final MessageCodec codec;

    public Channel2(SuspendContinuation3 messenger, String name, MessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(ChannelHandler2 handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new Result2() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String code, String errorMessage, Object details) {
                        reply.reply(codec.encodeErrorEnvelopeWithDetails(code, errorMessage, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelopeWithDetails("error", e.getMessage(), null));
            }
        });
    }
}
