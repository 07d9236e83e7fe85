/*
 * Creates, once, the typed attribute key named ResponseTypeAttributeKey, which carries type info
 * for ResponseTypeInfo.
 */
package unnamed;

public abstract class ResponseTypeAttributeKeyHolder
{
	public static final TypedKey RESPONSE_TYPE_KEY;

	static {
		kotlin.reflect.KClass responseClass = ReflectionUtils.factory.getOrCreateKotlinClass(ResponseTypeInfo.class);
		kotlin.reflect.KType responseType = null;
		try {
			// When kTypeOf throws, responseType stays null and the type info carries only the
			// class.
			responseType = ReflectionUtils.kTypeOf(ResponseTypeInfo.class);
		} catch (Throwable e) {
			// the full type is optional; the class alone is used then
		}
		ResponseTypeInfo typeInfo = new ResponseTypeInfo(responseClass, responseType);
		RESPONSE_TYPE_KEY = new TypedKey("ResponseTypeAttributeKey", typeInfo);
	}
}
