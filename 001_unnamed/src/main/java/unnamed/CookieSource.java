package unnamed;

import io.ktor.server.request.ApplicationRequest;
import io.ktor.server.request.RequestCookies;

// ktor's RequestCookies: the cookies of a request, read from its Cookie headers
public final class CookieSource extends RequestCookies {
    public final ApplicationRequest request;

    public CookieSource(ApplicationRequest request) {
        super(request);
        this.request = request;
    }
}
