package unnamed;

import java.util.Collection;

// a source of elements (SingletonCollectionSource gives one)
public abstract class CollectionProvider {
    public abstract Collection elements();
}
