/*
 * Callback that receives a Message2 together with an int code.
 */
package unnamed;

public interface ResultListener {
   void onResult(Message2 message, int code);
}
