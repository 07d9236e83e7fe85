package unnamed;

/** The response side of a call as the pipeline sees it (ktor's PipelineResponse). */
public interface ResponseView {
    CallView getCall();

    boolean isCommitted();

    StatusLine status();

    ResponseCookies getCookies();

    ResponseHeaders getHeaders();

    ResponsePipeline getPipeline();
}
