package unnamed;

/** The preview controller role CastPreviewManager takes; no caller names a member of it. */
public interface Controller2 {
}
