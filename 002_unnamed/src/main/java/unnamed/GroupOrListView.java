package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

/**
 * A read-only list view in two forms: the group values of a regex match (a group that took part
 * in no match reads as ""), or a list read in reverse order.
 */
public final class GroupOrListView extends AbstractList<Object> {
    public final Matcher matcher;
    public final Object delegate;

    public GroupOrListView(Matcher matcher) {
        this.matcher = matcher;
        this.delegate = null;
    }

    public GroupOrListView(List delegate) {
        this.matcher = null;
        this.delegate = delegate;
    }

    @Override
    public final Object get(int index) {
        if (this.matcher != null) {
            String group = this.matcher.group(index);
            return group != null ? group : "";
        }
        List list = (List) this.delegate;
        return list.get(list.size() - 1 - index);
    }

    @Override
    public final int size() {
        return this.matcher != null ? this.matcher.groupCount() + 1 : ((List) this.delegate).size();
    }

    @Override
    public final ListIterator listIterator(int index) {
        return this.matcher != null ? super.listIterator(index) : new ReversedListIterator(this, index);
    }
}
