/*
 * Runs a close callback at most once, using an atomic flag instead of a lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseOnce implements AutoCloseable
{
	public final ObservableState context;
	public final Function0<Unit> onClose;
	public final AtomicBoolean closed;

	public CloseOnce(ObservableState context, Function0<Unit> onClose) {
		Checks2.checkNotNullParameter(context, StringDecoder.decode(Text.of(""), Text.of("")));
		StringDecoder.decode(Text.of(""), Text.of(""));
		this.context = context;
		this.onClose = onClose;
		this.closed = new AtomicBoolean(false);
	}

	@Override
	public final void close() {
		// The flag flips before the callback runs, so only one thread wins a race, and a callback
		// that throws is not retried.
		if (this.closed.compareAndSet(false, true)) {
			this.onClose.invoke();
		}
	}
}
