/*
 * Base for function references. The first constructor makes an unbound reference by passing
 * CallableRef.NO_RECEIVER, and the second takes an explicit receiver.
 */
package unnamed;

public class FunctionRef extends KClassMarker {
	public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
		super(arity, flags, owner, CallableRef.NO_RECEIVER, name, signature);
	}

	public FunctionRef(int arity, int flags, Class owner, Object receiver, String name, String signature) {
		super(arity, flags, owner, receiver, name, signature);
	}
}
