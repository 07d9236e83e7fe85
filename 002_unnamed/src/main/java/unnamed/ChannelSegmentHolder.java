package unnamed;

/**
 * Owner of the channel segment factory (kotlinx.coroutines.channels.BufferedChannelKt): ROOT is the
 * placeholder segment with id -1 that links to no channel.
 */
public final class ChannelSegmentHolder {
    public static final ChannelSegment ROOT = new ChannelSegment(-1L, null, null, 0);

    private ChannelSegmentHolder() {
    }
}
