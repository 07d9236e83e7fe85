package unnamed;

import com.typesafe.config.ConfigValue;

/**
 * A config value as the resolver handles it (Typesafe Config's value), over the public ConfigValue.
 * Type codes are ConfigValueType ordinals plus one (0 for no value); values read through the public API
 * are already resolved (status 2).
 */
public class ResolverNode implements Outcome {
    public final ConfigValue value;
    public final ValueOrigin tag;

    public ResolverNode(ConfigValue value) {
        this.value = value;
        this.tag = new ValueOrigin(value.origin());
    }

    public static ResolverNode of(ConfigValue value) {
        switch (value.valueType()) {
            case OBJECT:
                return new ObjectNode(value);
            case LIST:
                return new ListNode(value);
            default:
                return new ResolverNode(value);
        }
    }

    public int getTypeCode() {
        return value.valueType().ordinal() + 1;
    }

    public Object getPayload() {
        return value.unwrapped();
    }

    public int resolveStatus() {
        return 2;
    }

    public ResolverNode resolve(ResolverStep step) throws Exception {
        return step.apply(this);
    }

    public ErrorLog resolveSubstitutions(LaunchedProcess context, ErrorLog source) {
        return new ErrorLog(2, context, this);
    }

    @Override
    public Object getValue() {
        return getPayload();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String toString() {
        return value.render();
    }
}
