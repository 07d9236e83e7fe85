/*
 * Callback that receives a value together with a CacheState2.
 */
package unnamed;

public interface ResultCallback2 {
  void onResult(Object value, CacheState2 cacheState2);
}
