package unnamed;

import io.ktor.server.response.PipelineResponse;

// ktor's engine response (a pipeline response) under the name the daemon uses
public interface OutgoingResponder extends PipelineResponse {
}
