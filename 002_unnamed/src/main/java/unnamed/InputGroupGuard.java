/*
 * Logs GROUP_INPUT_PAUSED when either pause flag is set, and otherwise does nothing.
 */
package unnamed;

public final class InputGroupGuard {

    public boolean inputPaused;
    public boolean groupPaused;

    public final void logPausedInput() {
        if (!this.inputPaused && !this.groupPaused) {
            return;
        }
        Logger3.log("GROUP_INPUT_PAUSED");
    }
}
