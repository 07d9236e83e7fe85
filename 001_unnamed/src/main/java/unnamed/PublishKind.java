package unnamed;

/** Whether an artifact was the first release made current for its protocol or replaced another one. */
public enum PublishKind {
    DEFAULT,
    UPDATED
}
