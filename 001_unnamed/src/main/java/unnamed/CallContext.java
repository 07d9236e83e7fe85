package unnamed;

/** A call running through the pipeline (ktor's PipelineCall). */
public interface CallContext extends CallView {
}
