/*
 * Function-reference object for Class.getComponentType, used as a one-argument function through
 * the shared INSTANCE.
 */
package unnamed;

public final class ComponentTypeReference extends FunctionRef implements UnaryFunction {
	public static final ComponentTypeReference INSTANCE = new ComponentTypeReference(1, Class.class, "getComponentType", "getComponentType()Ljava/lang/Class;", 0);

	@Override
	public final Object invoke(Object o) {
		Class type = (Class) o;
		Checks2.checkNotNullParameter(type, "p0");
		// For a class that is not an array type, this returns null.
		return type.getComponentType();
	}

	public ComponentTypeReference(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
