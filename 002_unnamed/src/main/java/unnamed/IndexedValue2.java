/*
 * Serializable base that stores an int fixed at construction, returns it from getValue, and builds
 * toString through ReferenceRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class IndexedValue2 implements IntValueProvider, Serializable {
    public final int value;

    public IndexedValue2(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        ClassReferences.factory.getClass();
        return ReferenceRenderer.render(this);
    }
}
