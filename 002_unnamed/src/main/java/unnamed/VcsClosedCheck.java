package unnamed;

import kotlin.Unit;

/**
 * Checks on a VcsClient while it works: kinds 0 and 1 answer whether the client is still open
 * (the repair watchdog and the repair's cancel check), kind 2 fails with VCS_CLOSED once it is
 * closed.
 */
public final class VcsClosedCheck {
    public final VcsClient client;
    public final int kind;

    public VcsClosedCheck(VcsClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    public final Object invoke() {
        boolean open = !client.closed.get();
        if (kind == 2) {
            if (!open) {
                throw new IllegalStateException("VCS_CLOSED");
            }
            return Unit.INSTANCE;
        }
        return open;
    }
}
