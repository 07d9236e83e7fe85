/*
 * Single-method callback that receives one result as a plain Object.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(Object result);
}
