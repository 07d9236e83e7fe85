package unnamed;

/**
 * A permission prompt waiting for the user to come back from the system dialog: returned is set
 * when the result arrives, condition tells whether the flow may go on, proceed runs the pending
 * step once.
 */
public final class PermissionPrompt {
    public boolean returned;
    public final Object condition;
    public final Runnable action;
    public boolean done;

    public PermissionPrompt(Object condition, Runnable action) {
        this.condition = condition;
        this.action = action;
    }

    public final void proceed() {
        if (this.done) {
            return;
        }
        this.done = true;
        this.action.run();
    }
}
