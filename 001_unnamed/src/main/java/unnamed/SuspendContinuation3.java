/*
 * Keeps the suspended state of StreamPump.process between a suspension and its resume.
 */
package unnamed;

public final class SuspendContinuation3 extends AppleWifiPeer {
	public int step;
	public Object result;
	public int label;
	public final StreamPump owner;

	public SuspendContinuation3(StreamPump owner, AppleWifiPeer completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The top bit of label is set before process is re-entered with null arguments and this
		// object as its continuation.
		this.label |= 0x80000000;
		return StreamPump.process(owner, null, null, this);
	}
}
