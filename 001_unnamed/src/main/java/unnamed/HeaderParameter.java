package unnamed;

import io.ktor.http.HeaderValueParam;

// ktor's HeaderValueParam (one name=value parameter of a header value)
public final class HeaderParameter {
    public final String name;
    public final String value;

    public HeaderParameter(HeaderValueParam param) {
        this.name = param.getName();
        this.value = param.getValue();
    }
}
