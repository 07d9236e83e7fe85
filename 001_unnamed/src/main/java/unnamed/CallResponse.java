package unnamed;

import io.ktor.server.response.ApplicationResponse;

// ktor's ApplicationResponse under the name the daemon uses
public interface CallResponse extends ApplicationResponse {
}
