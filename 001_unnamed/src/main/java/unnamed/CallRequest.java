package unnamed;

import io.ktor.server.request.ApplicationRequest;

// ktor's ApplicationRequest under the name the daemon uses
public interface CallRequest extends ApplicationRequest {
}
