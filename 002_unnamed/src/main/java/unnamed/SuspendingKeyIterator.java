/*
 * A resume point for SuspendHelper.readPreferences while it loops over preference keys. Its fields
 * keep the loop state (the key set, the values map, the iterator, the current key and label)
 * across suspensions. Each resume stores the result and calls readPreferences again with this
 * continuation.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SuspendingKeyIterator extends Checks2 {
    public PreferenceKey current;
    public Object result;
    public final SuspendHelper owner;
    public Set keys;
    public Map values;
    public Iterator iterator;
    public int label;

    public SuspendingKeyIterator(SuspendHelper suspendHelper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendHelper.readPreferences(this.owner, null, this);
    }
}
