package unnamed;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

// a request as a route sees it: path, method, headers, query fields (overrides), body (resolver), the caller's lease
// and control (a caller without a lease registry controls) and the router that took it;
// its fields are the query fields merged with the body's (AccessibilityListener kind 0), read once
public final class ProviderConfig {
    public final String path;
    public final Mode method;
    public final Map<String, String> headers;
    public final Map<String, Object> overrides;
    public final BaseRecord2 resolver;
    public final String leaseId;
    public final boolean controlOwner;
    public final ApiRouter router;
    public final Lazy fields;

    public ProviderConfig(String path, Mode method, Map<String, String> headers, Map<String, Object> overrides, BaseRecord2 resolver, String leaseId, boolean controlOwner, ApiRouter router) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.overrides = overrides;
        this.resolver = resolver;
        this.leaseId = leaseId;
        this.controlOwner = controlOwner;
        this.router = router;
        this.fields = LazyKt.lazy(new AccessibilityListener(this, 0));
    }

    public final Object get(String name) {
        return ((Map) fields.getValue()).get(name);
    }

    public final String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public final int getInt(int defaultValue, String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(name + ": " + value);
            }
        }
        return defaultValue;
    }

    public final boolean getBoolean(boolean defaultValue, String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString().trim());
    }
}
