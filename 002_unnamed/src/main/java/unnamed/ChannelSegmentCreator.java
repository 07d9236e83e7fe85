/*
 * A shared function object that takes a segment id and the previous segment and returns a new
 * ChannelSegment linked to that previous segment. The new segment reuses the previous segment's
 * queue; requireNonNull throws a NullPointerException when that queue is null.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public final class ChannelSegmentCreator extends FunctionReferenceBase implements Function2 {
    public static final ChannelSegmentCreator CREATE_SEGMENT = new ChannelSegmentCreator(2, ChannelSegmentHolder.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        long segmentId = ((Number) id).longValue();
        ChannelSegment previousSegment = (ChannelSegment) previous;
        ChannelSegment root = ChannelSegmentHolder.ROOT;
        return new ChannelSegment(segmentId, previousSegment, Objects.requireNonNull(previousSegment.queue), 0);
    }

    public ChannelSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
