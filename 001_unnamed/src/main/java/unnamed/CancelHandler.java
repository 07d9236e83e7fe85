package unnamed;

/** A handler told when a coroutine is cancelled (kotlinx.coroutines' CancelHandler). */
public interface CancelHandler {
    void handle(Throwable cause);
}
