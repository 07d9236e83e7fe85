package unnamed;

import kotlin.jvm.functions.Function2;

/** Suspends until the channel has bytes to read or is closed. */
public final class RefillTask implements Function2 {
    public final PendingState source;

    public RefillTask(PendingState source, kotlin.coroutines.Continuation completion) {
        this.source = source;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return source.channel.awaitContent(1, (kotlin.coroutines.Continuation) continuation);
    }
}
