package unnamed;

/** What a release folder holds: nothing, a checked release, or an executable whose metadata does not match it. */
public interface CheckResult {
}
