package unnamed;

public final class IndexedItem extends ObjectLruCache {
  /**
   * Adds no state of its own and passes the index straight to ObjectLruCache.
   */
  public IndexedItem(int index) {
    super(index);
  }
}
