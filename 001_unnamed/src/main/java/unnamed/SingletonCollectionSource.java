/*
 * Supplies a collection that holds exactly the one record given at construction.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

public class SingletonCollectionSource extends CollectionProvider {

    public SingletonCollectionSource(BaseRecord baseRecord) {
        this.element = baseRecord;
    }

    public final BaseRecord element;

    @Override // unnamed.CollectionProvider
    public final Collection elements() {
        // Each call returns a new immutable one-element list.
        return Collections.singletonList(this.element);
    }
}
