/*
 * Property reference whose get reads through its getter. The constructors build it either unbound,
 * with CallableRef.NO_RECEIVER, or bound to a receiver.
 */
package unnamed;

public class ReflectedGetter extends KeyedComparator {
	@Override
	public Object get(Object receiver) {
		return getGetter().call(receiver);
	}

	public ReflectedGetter(Class owner, String name, String signature, int flags) {
		super(CallableRef.NO_RECEIVER, owner, name, signature, flags);
	}

	public ReflectedGetter(Object receiver, Class owner, String name, String signature, int flags) {
		super(receiver, owner, name, signature, flags);
	}
}
