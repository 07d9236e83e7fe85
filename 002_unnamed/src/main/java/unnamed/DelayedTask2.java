/*
 * Runs one of two delayed checks, chosen by which constructor built it: a control-recovery timeout
 * for a CastSession, or a delayed discovery event for an NsdDiscoverer. In both cases, token is
 * compared with the owner's current value when the task runs, so a task scheduled for an earlier
 * recovery or an older discovery generation does nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DelayedTask2 implements Runnable {

    /**
     * The value is 0 for the CastSession constructor and 1 for the NsdDiscoverer one; run switches
     * on it and casts owner and payload to match.
     */
    public final int type;
    public final AutoCloseable owner;
    public final long token;
    public final Object payload;

    public DelayedTask2(CastSession castSession, ValueTransformer value, long j) {
        this.type = 0;
        this.owner = castSession;
        this.payload = value;
        this.token = j;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                CastSession castSession = (CastSession) this.owner;
                ValueTransformer value = (ValueTransformer) this.payload;
                long timeoutId = this.token;
                if (castSession.isCurrentMedia(value)) {
                    ControlRecoveryState controlRecoveryState = value.playbackState;
                    // The check and the clear happen under this state's lock, so only the task
                    // whose id still equals recoveringSince can mark recovery as unavailable, and
                    // it does so once.
                    synchronized (controlRecoveryState) {
                        if (controlRecoveryState.closed) {
                            return;
                        }
                        Long recoveryId = controlRecoveryState.recoveringSince;
                        if (recoveryId == null || recoveryId.longValue() != timeoutId) {
                            return;
                        }
                        controlRecoveryState.recoveringSince = null;
                        controlRecoveryState.recoveryUnavailable = true;
                    }
                    Map map = Collections.singletonMap("session", castSession.sessionId);
                    Analytics.trackNamedEvent("control_recovery_timeout", "control", map);
                    // After a timeout the status is published again, as STREAMING when the session
                    // is ready and as PREPARING otherwise, with no detail.
                    castSession.publishStatus(castSession.sessionReady ? StreamState2.STREAMING : StreamState2.PREPARING, null);
                }
                return;
            }
            default: {
                NsdDiscoverer nsdDiscoverer = (NsdDiscoverer) this.owner;
                long generation = this.token;
                Candidate candidate = (Candidate) this.payload;
                // The event is emitted only while discovery is still running and no newer
                // generation has started since the task was scheduled.
                if (nsdDiscoverer.running && nsdDiscoverer.generation == generation) {
                    nsdDiscoverer.emitEvent(true, candidate.host, candidate.port, "adb-tls-connect", candidate.identity);
                }
                return;
            }
        }
    }

    public DelayedTask2(NsdDiscoverer nsdDiscoverer, long j, Candidate candidate) {
        this.type = 1;
        this.owner = nsdDiscoverer;
        this.token = j;
        this.payload = candidate;
    }
}
