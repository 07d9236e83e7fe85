package unnamed;

/** The receiver of TaskRouter kind 2's bound reference (the private-IPv4 address check); the check reads nothing from it. */
public final class PairPayload {
}
