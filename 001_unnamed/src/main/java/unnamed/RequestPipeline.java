package unnamed;

/** The receive pipeline (ktor's ApplicationReceivePipeline). */
public interface RequestPipeline {
}
