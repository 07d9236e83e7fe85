package unnamed

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/** A scheduled one-shot action and the executor that runs it. */
class ScheduledHandle(
    val future: ScheduledFuture<*>,
    val executor: ScheduledExecutorService,
)
