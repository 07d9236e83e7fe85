package unnamed;

/** How ensure came by its runtime. */
public enum StepKind {
    EXISTING,
    INSTALLED,
    UPDATED
}
