package unnamed;

import kotlin.Unit;

/**
 * Checks on a VcsClient while it works: kind 0 answers whether the client holds control (the
 * repair's control check), kind 1 whether it is still open (the repair's cancel check), kind 2
 * fails with VCS_CLOSED once it is closed.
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
        if (kind == 0) {
            return client.controlOwner;
        }
        if (kind == 2) {
            if (!open) {
                throw new IllegalStateException("VCS_CLOSED");
            }
            return Unit.INSTANCE;
        }
        return open;
    }
}
