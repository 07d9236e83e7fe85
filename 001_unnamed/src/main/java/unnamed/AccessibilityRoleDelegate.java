package unnamed;

/** A job state that has not completed: whether it is active, and its list of completion handlers. */
public interface AccessibilityRoleDelegate {
    boolean isActive();

    SequentialMarker getList();
}
