package unnamed;

/** What LaunchedProcess.ensure gives back: a launch result, a launch in progress, or a failure. */
public interface ResultPayload extends EnsureResult {
}
