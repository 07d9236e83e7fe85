package unnamed;

import com.typesafe.config.ConfigObject;
import com.typesafe.config.ConfigValue;

/** A config read by path (Typesafe Config's SimpleConfig over its root object). */
public final class CoroutineContinuation {
    public final ObjectNode root;

    public CoroutineContinuation(ObjectNode root) {
        this.root = root;
    }

    // The value at the path, coerced to the expected type code (0: any); missing paths throw.
    public static ResolverNode resolveAll(ObjectNode root, Selector path, int expected, Selector original) {
        ConfigValue value = ((ConfigObject) root.value).toConfig().getValue(original.render());
        return CoreUtils.coerce(ResolverNode.of(value), expected);
    }

    public static void checkResult(ResolverNode leaf, int expected, Selector path) {
        if (expected != 0 && leaf.getTypeCode() != expected) {
            throw new InvalidEnvKeyException(leaf.tag, path.render(), MiscUtils.typeName(expected),
                    MiscUtils.typeName(leaf.getTypeCode()));
        }
    }
}
