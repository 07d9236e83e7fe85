/*
 * A FilterableIterable that offers take(count), returning another FilterableIterable.
 */
package unnamed;

public interface SequenceSlicer extends FilterableIterable {
    FilterableIterable take(int count);
}
