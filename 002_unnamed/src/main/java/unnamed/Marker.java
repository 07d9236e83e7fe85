package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.channels.ClosedReceiveChannelException;

/**
 * The buffered channel (kotlinx.coroutines.channels.BufferedChannel) under the name ChannelReceiver,
 * ChannelSegment, CancellableHandler2 and DispatchLambda reach it by, over the tree's own segments
 * (ChannelSegment) and cell states (OverlayHeaders). The counters, the receive segment and the close
 * handler slot are fields here, read through the updaters those classes use. No file of this module
 * makes a channel, so the cell operations are declared for the concrete channel to write.
 */
public abstract class Marker implements SuspendableCallback {
    /** Sender count in the low 60 bits, close status in the top bits. */
    public volatile long sendersAndCloseStatus;
    public volatile long receivers;
    public volatile Object receiveSegment;
    /** The close handler, or REGISTERING/REGISTERED (OverlayHeaders) once the channel closed. */
    public volatile Object closeHandler;

    public static final AtomicLongFieldUpdater sendersCounterUpdater = AtomicLongFieldUpdater.newUpdater(Marker.class, "sendersAndCloseStatus");
    public static final AtomicLongFieldUpdater receiversCounterUpdater = AtomicLongFieldUpdater.newUpdater(Marker.class, "receivers");
    public static final AtomicReferenceFieldUpdater receiveSegmentUpdater = AtomicReferenceFieldUpdater.newUpdater(Marker.class, Object.class, "receiveSegment");
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(Marker.class, Object.class, "closeHandler");

    public final long sendersCount() {
        return sendersCounterUpdater.get(this) & 0xfffffffffffffffL;
    }

    /** The value a close handler is invoked with: the close cause. */
    public final Object getValue() {
        return closeCause();
    }

    public final Throwable receiveException() {
        Throwable cause = closeCause();
        return cause != null ? cause : new ClosedReceiveChannelException("Channel was closed");
    }

    public final boolean tryComplete(Throwable cause, boolean cancel) {
        return closeOrCancel(cause, cancel);
    }

    public abstract boolean isClosedFor(long sendersAndCloseStatus, boolean forReceive);

    public abstract Throwable closeCause();

    public abstract boolean closeOrCancel(Throwable cause, boolean cancel);

    public abstract ChannelSegment findSegment(long id, ChannelSegment start);

    public abstract Object updateCellReceive(ChannelSegment segment, int index, long counter, Object waiter);

    public abstract void onCellCancelled(long globalCellIndex);

    public abstract void waitExpandBufferCompletion(long globalIndex);
}
