/*
 * Static helpers over FilterableIterable: wrap an iterator as a sequence, keep distinct elements
 * by a selector, take a prefix, and collect the elements into a list or set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class Sequences extends TaskBase {
    public static FilterableIterable fromIterator(Iterator it) {
        it.getClass();
        return new ConstrainedOnceSequence(new NameRules(1, it));
    }

    public static BackedSet distinctBy(FilterableIterable sequence, Handle selector) {
        sequence.getClass();
        return new BackedSet(new LineSequence(sequence, selector), false, new DisplayParser(1)::openConnection2);
    }

    public static FilterableIterable take(FilterableIterable sequence, int n) {
        // A negative count goes to illegalArgument; the null return is reached only if that call
        // returns normally.
        if (n < 0) {
            ArgumentErrors.illegalArgument(CommonSupport.concat("Requested element count ", n, " is less than zero."));
            return null;
        } else if (n == 0) {
            // For zero, an empty sequence is returned and the source is never iterated.
            return EmptySequenceInstance.INSTANCE::iterator;
        } else {
            // A SequenceSlicer builds its own prefix; any other sequence is wrapped in a
            // LimitedIterable.
            if (sequence instanceof SequenceSlicer) {
                return ((SequenceSlicer) sequence).take(n);
            }
            return new LimitedIterable(sequence, n);
        }
    }

    public static List toList(FilterableIterable sequence) {
        sequence.getClass();
        Iterator it = sequence.iterator();
        // Empty and single-element inputs return a shared empty list or listOf(next) instead of
        // allocating; a two-element sequence reaches the ArrayList path.
        if (!it.hasNext()) {
            return EmptyListInstance.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return BufferReader.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    public static Set toSet(FilterableIterable sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptySetInstance.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            Set singleton = Collections.singleton(next);
            singleton.getClass();
            return singleton;
        }
        // LinkedHashSet keeps first-seen order and drops repeats, so a, b, a gives {a, b}.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(next);
        while (it.hasNext()) {
            linkedHashSet.add(it.next());
        }
        return linkedHashSet;
    }
}
