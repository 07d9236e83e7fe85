package unnamed;

/** A channel operation's result that holds no value (kotlinx.coroutines.channels.ChannelResult.Failed). */
public class ChannelOutcome {
    @Override
    public String toString() {
        return "Failed";
    }
}
