package unnamed;

/**
 * A completion whose outcome nobody waits for (kinds 4, 5, 13, 24, 29: the plugin's stops, pauses
 * and disconnects on detach, pause and stop of the activity): the result is dropped.
 */
public final class SimpleCallback implements CompletionCallback {
    public final int kind;

    public SimpleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void complete(Object result) {
    }
}
