package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Thrown when no branch of an exhaustive choice matched (kotlin.NoWhenBranchMatchedException). */
public final class BridgeException extends NoWhenBranchMatchedException {
    public BridgeException() {
    }
}
