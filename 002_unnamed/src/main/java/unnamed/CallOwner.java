package unnamed;

/** A suspending call that ResumableCall re-enters when it resumes. */
public interface CallOwner {
    Object resume(Object arg, ContinuationImpl4 continuation);
}
