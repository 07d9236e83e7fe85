package unnamed;

public final class IndexedItem extends IndexedBase {
  /**
   * Adds no state of its own and passes the index straight to IndexedBase.
   */
  public IndexedItem(int index) {
    super(index);
  }
}
