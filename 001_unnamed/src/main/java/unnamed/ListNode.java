package unnamed;

import com.typesafe.config.ConfigList;
import com.typesafe.config.ConfigValue;

import java.util.Iterator;

/** A config list value; its iterator gives the elements as nodes. */
public final class ListNode extends ResolverNode implements Iterable {
    public ListNode(ConfigValue value) {
        super(value);
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator(((ConfigList) value).iterator());
    }
}
