/*
 * Callback interface that receives an Android KeyEvent with a KeyEventCallback.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyListener {
    void onKey(KeyEvent event, KeyEventCallback callback);
}
