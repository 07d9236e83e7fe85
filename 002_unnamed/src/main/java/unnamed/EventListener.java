package unnamed;

/**
 * Callback pair: one completion signal, and one result code with an untyped payload.
 */
public interface EventListener {
    void onFinish();

    void onResult(int resultCode, Object data);
}
