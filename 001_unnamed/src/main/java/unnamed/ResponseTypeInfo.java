package unnamed;

import io.ktor.util.reflect.TypeInfo;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

// ktor's TypeInfo (class and full type of a value) under the name the daemon uses
public final class ResponseTypeInfo {
    public final TypeInfo info;

    public ResponseTypeInfo(KClass type, KType kotlinType) {
        this.info = new TypeInfo(type, kotlinType);
    }
}
