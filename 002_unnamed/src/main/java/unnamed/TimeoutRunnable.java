/*
 * Timeout callback that completes its script session with a code chosen by kind: 0 for the whole
 * script, 1 for connect, 2 for context, and any other value for the step timeout. kind is fixed at
 * construction, so one instance always reports the same code.
 */
package unnamed;

public final class TimeoutRunnable implements Runnable {
    public final ScriptSession target;
    public final int kind;

    public TimeoutRunnable(ScriptSession scriptSession, int i) {
        this.kind = i;
        this.target = scriptSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ScriptSession scriptSession = this.target;
        switch (i) {
            case 0:
                scriptSession.complete("SCRIPT_TIMEOUT");
                return;
            case 1:
                scriptSession.complete("SCRIPT_CONNECT_TIMEOUT");
                return;
            case 2:
                scriptSession.complete("SCRIPT_CONTEXT_TIMEOUT");
                return;
            default:
                scriptSession.complete("SCRIPT_STEP_TIMEOUT");
                return;
        }
    }
}
