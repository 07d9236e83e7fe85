package unnamed;

/** How a prompt ended. */
public enum PromptResult {
    CANCELED
}
