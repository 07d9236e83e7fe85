package unnamed;

/** A suspending call that OwnerSuspendCall re-enters when it resumes. */
public interface SuspendOwner {
    Object call(Object arg, ContinuationImpl4 continuation);
}
