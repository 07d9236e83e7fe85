/*
 * Pairs an int with a closer that runs at most once per successful close.
 */
package unnamed;

public final class ClosableValue implements AutoCloseable
{
	public boolean closed;
	public final int value;
	public final DiscoveryTracker closer;

	public ClosableValue(int value, DiscoveryTracker closer) {
		StringDecoder.decode(Text.of(""), Text.of(""));
		this.value = value;
		this.closer = closer;
	}

	@Override
	public final synchronized void close() {
		if (closed) {
			return;
		}
		// closed is set only after invoke returns, so a closer that throws leaves the value open
		// and a later close tries again; synchronized stops two concurrent closes from both
		// running it.
		this.closer.invoke();
		this.closed = true;
	}
}
