package unnamed;

public abstract class ResponseTypeAttributeKeyHolder
{
	public static final TypedKey RESPONSE_TYPE_KEY;

	static {
		ClassRef responseClass = ReflectionHub.factory.getOrCreateKotlinClass(ResponseTypeInfo.class);
		TypeRef responseType = null;
		try {
			responseType = ReflectionHub.typeOf(ResponseTypeInfo.class);
		} catch (Throwable e) {
			// the full type is optional; the class alone is used then
		}
		ResponseTypeInfo typeInfo = new ResponseTypeInfo(responseClass, responseType);
		RESPONSE_TYPE_KEY = new TypedKey("ResponseTypeAttributeKey", typeInfo);
	}
}
