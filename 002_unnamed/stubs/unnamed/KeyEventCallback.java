// Stand-in for KeyboardManager.Responder.OnKeyEventHandledCallback (Flutter engine, not rebuilt): a key
// responder tells whether it handled the event.
package unnamed;

public interface KeyEventCallback {
    void onKeyEventHandled(boolean handled);
}
