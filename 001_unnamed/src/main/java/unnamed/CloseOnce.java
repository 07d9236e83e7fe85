package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseOnce implements AutoCloseable
{
	public final SessionContext context;
	public final DiscoveryTracker onClose;
	public final AtomicBoolean closed;

	public CloseOnce(SessionContext context, DiscoveryTracker onClose) {
		Checks2.checkNotNullParameter(context, StringDecoder.decode(Text.of(""), Text.of("")));
		StringDecoder.decode(Text.of(""), Text.of(""));
		this.context = context;
		this.onClose = onClose;
		this.closed = new AtomicBoolean(false);
	}

	@Override
	public final void close() {
		if (this.closed.compareAndSet(false, true)) {
			this.onClose.invoke();
		}
	}
}
