package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job with no parent that always reports that it handles exceptions. The root field is computed
 * once, in the constructor.
 */
public class RootJob extends Continuation3 {
	public final boolean root;

	@Override
	public final boolean isRoot() { return root; }

	@Override
	public final boolean handlesException() { return true; }

	public RootJob() {
		super(true);
		initParentJob(null);

		// true when some job up the parent chain reports isRoot()
		boolean isCancellable = true;
		AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = Continuation3.STATE;
		ChildJob handle = (ChildJob)atomicReferenceFieldUpdater.get(this);
		JobNode node = null;
		if (handle instanceof CancellableHandler) {
			node = (CancellableHandler)handle;
		}

		// Walks up through CancellableHandler states until a job reports isRoot(). A state of any
		// other kind on the way, or one here, makes root false.
		if (node != null) {
			Continuation3 job = node.getJob();

			while (true) {
				if (job.isRoot()) break;

				ChildJob parentHandle = (ChildJob)atomicReferenceFieldUpdater.get(job);

				JobNode parentNode = null;
				if (parentHandle instanceof CancellableHandler) {
					parentNode = (CancellableHandler)parentHandle;
				}

				if (parentNode == null) {
					isCancellable = false;
					break;
				}
				job = parentNode.getJob();
			}
		} else {
			isCancellable = false;
		}

		root = isCancellable;
	}
}
