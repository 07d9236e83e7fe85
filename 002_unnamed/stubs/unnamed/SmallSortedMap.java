// Stand-in for protobuf's SmallSortedMap (internal to protobuf-javalite, not public): the mutability
// check its entries make.
package unnamed;

public class SmallSortedMap {
    public boolean isImmutable;

    public void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }
}
