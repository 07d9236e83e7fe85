/*
 * Holds one shared Envelope whose fields start empty: no first value, a weak reference to nothing
 * and an empty map.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class PairingController
{
	public static final Envelope SHARED;

	static {
		Envelope shared = new Envelope();
		shared.first = null;
		shared.second = new WeakReference<>(null);
		shared.third = new HashMap<>();
		SHARED = shared;
	}
}
