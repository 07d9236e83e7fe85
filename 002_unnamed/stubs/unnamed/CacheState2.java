// Stand-in for io.flutter.plugin.common.BasicMessageChannel.Reply (Flutter engine, not rebuilt): the reply a
// channel hands to its message handler, and the callback of a send. The tree names its method reply, send and complete.
// CacheState2 is also the name of other roles in the tree (diagnostics event outbox, upload queue); those
// are the project's own and are not written here. The pointer event queue (Flutter's MotionEventTracker) is below.
package unnamed;

import android.util.LongSparseArray;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.PriorityQueue;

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

    /**
     * The pointer event queue role (io.flutter.embedding.android.MotionEventTracker, kind 19): one shared
     * instance keeps a copy of each tracked motion event by id until the engine hands the id back.
     */
    public static CacheState2 instance;
    public LongSparseArray<MotionEvent> events;
    public PriorityQueue<Long> eventIds;

    public CacheState2(int kind) {
        this(null, null);
        this.events = new LongSparseArray<>();
        this.eventIds = new PriorityQueue<>();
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
