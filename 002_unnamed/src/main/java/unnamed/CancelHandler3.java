package unnamed;

import java.util.concurrent.CancellationException;

/** The producer side of a channel coroutine (kotlinx.coroutines.channels.ProducerScope): it can be cancelled with a cause. */
public interface CancelHandler3 {
    void onCancelled(CancellationException cause);
}
