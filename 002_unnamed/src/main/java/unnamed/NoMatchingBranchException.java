package unnamed;

/** Kotlin's NoWhenBranchMatchedException under the name the code uses. */
public final class NoMatchingBranchException extends kotlin.NoWhenBranchMatchedException {
}
