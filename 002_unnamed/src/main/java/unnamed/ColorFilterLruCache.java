package unnamed;

public final class ColorFilterLruCache extends ObjectLruCache {
  /**
   * Adds no state of its own and passes the size straight to ObjectLruCache.
   */
  public ColorFilterLruCache(int maxSize) {
    super(maxSize);
  }
}
