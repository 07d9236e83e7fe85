package unnamed;

/**
 * The buffered channel's segment size and marker symbols (kotlinx.coroutines BufferedChannelKt),
 * under the names this code reads. The kotlinx names: EMPTY is NO_RECEIVE_RESULT, CLOSED
 * CHANNEL_CLOSED, RESUMED SUSPEND, SUSPENDED SUSPEND_NO_WAITER, INVALID FAILED; the cell states
 * SLOT_CLOSED INTERRUPTED_RCV, SLOT_CANCELLED INTERRUPTED_SEND, SLOT_EMPTY RESUMING_BY_EB,
 * SLOT_TAKEN RESUMING_BY_RCV, SLOT_REFUSED DONE_RCV, SLOT_NULL BUFFERED; REGISTERING and
 * REGISTERED are the close handler's CLOSE_HANDLER_CLOSED and CLOSE_HANDLER_INVOKED.
 */
public final class OverlayHeaders {
    private OverlayHeaders() {
    }

    public static final int SEGMENT_SIZE = BufferReader.systemProp("kotlinx.coroutines.bufferedChannel.segmentSize", 32, 1);

    public static final Sentinel2 EMPTY = new Sentinel2("NO_RECEIVE_RESULT", 3);
    public static final Sentinel2 CLOSED = new Sentinel2("CHANNEL_CLOSED", 3);
    public static final Sentinel2 RESUMED = new Sentinel2("SUSPEND", 3);
    public static final Sentinel2 SUSPENDED = new Sentinel2("SUSPEND_NO_WAITER", 3);
    public static final Sentinel2 INVALID = new Sentinel2("FAILED", 3);

    public static final Sentinel2 SLOT_CLOSED = new Sentinel2("INTERRUPTED_RCV", 3);
    public static final Sentinel2 SLOT_CANCELLED = new Sentinel2("INTERRUPTED_SEND", 3);
    public static final Sentinel2 SLOT_EMPTY = new Sentinel2("RESUMING_BY_EB", 3);
    public static final Sentinel2 SLOT_TAKEN = new Sentinel2("RESUMING_BY_RCV", 3);
    public static final Sentinel2 SLOT_REFUSED = new Sentinel2("DONE_RCV", 3);
    public static final Sentinel2 SLOT_NULL = new Sentinel2("BUFFERED", 3);
    public static final Sentinel2 SLOT_BROKEN = CLOSED;

    public static final Sentinel2 REGISTERING = new Sentinel2("CLOSE_HANDLER_CLOSED", 3);
    public static final Sentinel2 REGISTERED = new Sentinel2("CLOSE_HANDLER_INVOKED", 3);
}
