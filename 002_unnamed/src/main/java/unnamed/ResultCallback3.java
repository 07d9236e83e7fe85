package unnamed;

/**
 * The reply of one asynchronous Pigeon host API call of the device tools, file transfer and
 * support handlers (ApiHandler kinds 4 to 9, CastMessageHandler kinds 21 to 25): answered as
 * ResultCallback answers.
 */
public final class ResultCallback3 extends ResultCallback {
    public ResultCallback3(CacheState2 reply, int kind) {
        super(reply, kind);
    }
}
