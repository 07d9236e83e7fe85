package unnamed;

/**
 * A screenshot's completion: hands the result to LabeledContinuation's body of the same kind (3
 * clears the session's capture flag and passes the result on to the callback).
 */
public final class ScreenshotCallback extends ResultCallback {
    private final Handle body;

    public ScreenshotCallback(int kind, CastSession session, ResultCallback callback) {
        super(kind);
        this.body = new LabeledContinuation(kind, session, callback);
    }

    @Override
    public void complete(Object result) {
        this.body.invoke(result);
    }
}
