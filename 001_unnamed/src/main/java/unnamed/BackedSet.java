/*
 * A mutable set view over the keys of a SuspendContinuation6 map. Every read, write and iteration
 * goes straight to the backing map, so a change made through either one shows in both.
 * Single-element operations call the map's key methods directly. Bulk operations check mutability
 * first and then fall back to the base class. EMPTY wraps the shared empty map.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class BackedSet extends MutableSetBase implements Serializable
{
	public static final BackedSet EMPTY;
	public final SuspendContinuation6 backing;

	static {
		SuspendContinuation6 emptyMap = SuspendContinuation6.EMPTY;
		EMPTY = new BackedSet(SuspendContinuation6.EMPTY);
	}

	public BackedSet(SuspendContinuation6 backing) {
		super(0);
		Checks2.checkNotNullParameter(backing, "backing");
		this.backing = backing;
	}

	@Override
	public final boolean add(Object element) {
		// An element counts as added only when addKey returns a non-negative index.
		return backing.addKey(element) >= 0;
	}

	@Override
	public final boolean addAll(Collection elements) {
		Checks2.checkNotNullParameter(elements, "elements");
		// Mutability is checked before delegating, so a read-only backing fails before any element
		// is touched, even for an empty collection.
		backing.checkIsMutable();
		return super.addAll(elements);
	}

	@Override
	public final void clear() {
		backing.clear();
	}

	@Override
	public final boolean contains(Object element) {
		return backing.containsKey(element);
	}

	@Override
	public final int getSize() {
		// The size is the map's entry count, not a number this set keeps itself.
		return backing.entryCount;
	}

	@Override
	public final boolean isEmpty() {
		return backing.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		SuspendContinuation6 backing = this.backing;
		backing.getClass();
		return new BackingIterator(backing, 1);
	}

	@Override
	public final boolean remove(Object element) {
		SuspendContinuation6 backing = this.backing;
		backing.checkIsMutable();
		// findKey gives a negative index for an absent element, and that case returns false
		// without changing anything.
		int index = backing.findKey(element);
		if (index < 0) {
			return false;
		}
		backing.removeKeyAt(index);
		return true;
	}

	@Override
	public final boolean removeAll(Collection elements) {
		Checks2.checkNotNullParameter(elements, "elements");
		backing.checkIsMutable();
		return super.removeAll(elements);
	}

	@Override
	public final boolean retainAll(Collection elements) {
		Checks2.checkNotNullParameter(elements, "elements");
		backing.checkIsMutable();
		return super.retainAll(elements);
	}
}
