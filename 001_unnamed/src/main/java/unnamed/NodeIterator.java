package unnamed;

import com.typesafe.config.ConfigValue;

import java.util.Iterator;

/** Iterates config list elements as nodes. */
public final class NodeIterator implements Iterator {
    public final Iterator inner;

    public NodeIterator(Iterator inner) {
        this.inner = inner;
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public Object next() {
        return ResolverNode.of((ConfigValue) inner.next());
    }
}
