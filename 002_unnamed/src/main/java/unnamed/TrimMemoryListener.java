/*
 * Callback contract with one method that receives an integer memory-trim level.
 */
package unnamed;

public interface TrimMemoryListener {
    void onTrimMemory(int level);
}
