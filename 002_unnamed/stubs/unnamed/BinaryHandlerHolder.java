// Stand-in for DartMessenger.HandlerInfo (Flutter engine, not rebuilt): a channel's binary message handler.
package unnamed;

public class BinaryHandlerHolder {
    public final UnhandledExceptionHandler listener;

    public BinaryHandlerHolder(UnhandledExceptionHandler listener) {
        this.listener = listener;
    }
}
