/*
 * Single-method callback that receives HttpStatusCodeContent and a Result2 through
 * handleUnimplemented.
 */
package unnamed;

public interface UnimplementedHandler {
    void handleUnimplemented(HttpStatusCodeContent content, Result2 result);
}
