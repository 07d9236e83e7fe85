package unnamed;

/** A handler told when a coroutine is cancelled (kotlinx.coroutines' CancelHandler). */
public interface AppleHostApiChannels {
    void handle(Throwable cause);
}
