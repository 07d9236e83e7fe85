package unnamed;

import io.ktor.server.response.ResponseCookies;

// ktor's ResponseCookies of a response
public final class CastControlRelay {
    public final ResponseCookies cookies;

    public CastControlRelay(OutgoingResponder response) {
        this.cookies = new ResponseCookies(response);
    }
}
