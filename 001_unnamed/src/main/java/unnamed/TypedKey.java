package unnamed;

import io.ktor.util.AttributeKey;

// ktor's AttributeKey under the name the daemon uses
public final class TypedKey {
    public final AttributeKey key;

    public TypedKey(String name, ResponseTypeInfo typeInfo) {
        this.key = new AttributeKey(name, typeInfo.info);
    }
}
