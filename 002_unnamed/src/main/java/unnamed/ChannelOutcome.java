package unnamed;

/** A channel operation's result that holds no value (kotlinx.coroutines.channels.ChannelResult.Failed). */
public class ChannelOutcome {
    /** The shared failed result (ChannelResult.failed). */
    public static final ChannelOutcome FAILED = new ChannelOutcome();

    @Override
    public String toString() {
        return "Failed";
    }
}
