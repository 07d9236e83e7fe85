// Stand-in for io.flutter.plugin.common.BasicMessageChannel.Reply (Flutter engine, not rebuilt): the reply a
// channel hands to its message handler, and the callback of a send. The tree names its method reply, send and complete.
// CacheState2 is also the name of other roles in the tree (diagnostics event outbox, upload queue, pointer
// event queue); those are the project's own and are not written here.
package unnamed;

import java.nio.ByteBuffer;

public class CacheState2 {
    public final CertificateValueFactory codec;
    public final ScreencastHandler binaryReply;

    public CacheState2(CertificateValueFactory codec, ScreencastHandler binaryReply) {
        this.codec = codec;
        this.binaryReply = binaryReply;
    }

    protected CacheState2() {
        this(null, null);
    }

    public void reply(Object reply) {
        ByteBuffer encoded = codec.encodeMessage(reply);
        binaryReply.reply(encoded);
    }

    public void send(Object reply) {
        reply(reply);
    }

    public void complete(Object reply) {
        reply(reply);
    }
}
