/*
 * Holds an in-place remove-if over a List, with separate strategies for random-access and
 * sequential lists.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class ListFilters extends CollectionsBase {
    /*
     * Removes, in place, every element of the list that matches the predicate.
     */
    public static void removeIfMatches(List list, ConnectionFactory predicate) {
        // Throws NullPointerException for a null list.
        list.getClass();
        if (!(list instanceof RandomAccess)) {
            // Lists carrying FileIteratorBase without MutableIterableMarker are rejected with a
            // class-cast error before anything is removed.
            if ((list instanceof FileIteratorBase) && !(list instanceof MutableIterableMarker)) {
                ConstructorUtils.throwClassCast(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            // Sequential lists use Iterator.remove, which avoids repeated indexed access.
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if ((Boolean) predicate.openConnection2(it.next())) {
                    it.remove();
                }
            }
            return;
        }
        int lastIndex = list.size() - 1;
        int i = 0;
        if (lastIndex >= 0) {
            // index is the next write slot, and kept items are shifted down into it. Example:
            // [a,b,c,d] with b and c matching writes d to slot 1, leaving index 2.
            int index = 0;
            while (true) {
                Object item = list.get(i);
                if (!((Boolean) predicate.openConnection2(item)).booleanValue()) {
                    if (index != i) {
                        list.set(index, item);
                    }
                    index++;
                }
                if (i == lastIndex) {
                    break;
                } else {
                    i++;
                }
            }
            i = index;
        }
        // If nothing matched, i equals size and nothing is trimmed. An empty list skips the loop
        // and also ends here.
        if (i < list.size()) {
            int last = list.size() - 1;
            if (i <= last) {
                while (true) {
                    // Trims from the end, so no remaining elements have to shift.
                    list.remove(last);
                    if (last == i) {
                        return;
                    } else {
                        last--;
                    }
                }
            }
        }
    }
}
