/*
 * Two-outcome callback: onSuccess or onError, neither carrying any value.
 */
package unnamed;

public interface ResultCallback5 {

   void onSuccess();

   void onError();

}
