/*
 * Combines two observer-style interfaces and adds access to a setter.
 */
package unnamed;

public interface CallbackWrapper extends ContentChangeObserver, MutableMarker
{
	Combinator getSetter();
}
