package unnamed;

/** Marks a job state that is not yet complete (kotlinx.coroutines' NotCompleted). */
public interface CancelHandle {
}
