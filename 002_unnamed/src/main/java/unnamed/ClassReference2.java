package unnamed;

/** A marker role ContrastChangeListener takes; no caller names a member of it. */
public interface ClassReference2 {
}
