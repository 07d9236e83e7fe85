package unnamed;

/** A substitution that cannot be resolved (a cycle). */
public final class ResolutionException extends RuntimeException {
    public final LaunchedProcess context;

    public ResolutionException(LaunchedProcess context) {
        super("was not possible to resolve");
        this.context = context;
    }
}
