package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a when over all cases matched none (kotlin.NoWhenBranchMatchedException). */
public final class UnreachableError extends NoWhenBranchMatchedException {
}
