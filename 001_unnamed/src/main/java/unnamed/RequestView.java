package unnamed;

/** The request side of a call as the pipeline sees it (ktor's PipelineRequest). */
public interface RequestView {
    CallView getCall();

    RequestCookies getRequestCookies();

    RequestHeaders getRequestHeaders();

    LocalValues getLocal();

    RequestPipeline getRequestPipeline();

    ParameterMap getQueryParameters();

    ParameterMap getRawQueryParameters();

    InputChannel receiveChannel();
}
