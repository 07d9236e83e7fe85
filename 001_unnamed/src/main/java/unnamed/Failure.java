/*
 * Static helpers that return a new LinkedHashSet holding a set's elements followed by one element
 * or a collection, and leave the input set unchanged.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class Failure extends ContinuationImpl4 {

    public static LinkedHashSet plusElement(Set set, Object element) {
        ContinuationImpl4.checkNotNull(set, "<this>");
        // Sized through capacityFor for the combined count; a duplicate keeps its first position
        // and the size, so {a, b} plus b stays {a, b}.
        LinkedHashSet result = new LinkedHashSet(ArgumentMaps.capacityFor(set.size() + 1));
        result.addAll(set);
        result.add(element);
        return result;
    }

    public static LinkedHashSet plusCollection(Set set, Collection elements) {
        ContinuationImpl4.checkNotNull(set, "<this>");
        ContinuationImpl4.checkNotNull(elements, "elements");
        Integer size = elements.size();
        // The capacity counts every incoming element, duplicates included, so it can exceed what
        // the result finally holds.
        int size2 = ArgumentMaps.capacityFor(set.size() + size.intValue());
        LinkedHashSet result = new LinkedHashSet(size2);
        result.addAll(set);
        Sets.addAllTo(elements, result);
        return result;
    }
}
