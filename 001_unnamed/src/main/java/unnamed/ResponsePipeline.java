package unnamed;

/** The send pipeline (ktor's ApplicationSendPipeline). */
public interface ResponsePipeline {
}
