/*
 * Callback object whose behaviour depends on kind. Kind 0 handles the result of an audio request
 * on a CastSession and always passes the result on. Any other kind looks up a bounded endpoint for
 * a name and label, pairs the target with it when one is found, and returns the endpoint as a
 * PreviewResponse, or null when none is found.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;

public final class TaskResultHandler implements ConnectionFactory {
    public final int kind;
    public final Object owner;
    public final Object key;
    public final long id;
    public final Object extra;

    public TaskResultHandler(Object owner, Object key, long id, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.id = id;
        this.extra = extra;
    }

    @Override
    public final Object openConnection2(Object obj) {
        switch (this.kind) {
            case 0: {
                CastSession castSession = (CastSession) this.owner;
                AudioSession audioSession = (AudioSession) this.key;
                long sequence = this.id;
                ResultCallback resultCallback = (ResultCallback) this.extra;
                Result result = (Result) obj;
                // audioRequested is cleared only for a failed result that still belongs to the
                // live request: the session is open, the tunnel is the same, and the sequence is
                // the latest. Results from older requests leave the flag alone.
                if (!castSession.closed.get() && castSession.audioTunnel == audioSession && castSession.lastSequence.get() == sequence && Results.isFailure_impl(Results.unbox_impl(result))) {
                    castSession.audioRequested = false;
                }
                resultCallback.onResult(result);
                return Unit.INSTANCE;
            }
            default: {
                FileConstants fileConstants = (FileConstants) this.owner;
                String name = (String) this.key;
                long value = this.id;
                String label = (String) this.extra;
                NonEmptyAtIndex target = (NonEmptyAtIndex) obj;
                // id is narrowed to int here, so values outside the int range wrap around.
                Candidate candidate = CastUtils.findBoundedEndpoint(fileConstants.context, name, (int) value, label, new PigeonCallbackHandler(12, target));
                PreviewResponse previewResponse;
                if (candidate == null) {
                    previewResponse = null;
                } else {
                    String candidateName = candidate.host;
                    target.checkCancelled();
                    target.pair(candidateName, candidate.port, label, true, null);
                    target.checkCancelled();
                    previewResponse = new PreviewResponse(candidate.port, candidateName, label);
                }
                return previewResponse;
            }
        }
    }
}
