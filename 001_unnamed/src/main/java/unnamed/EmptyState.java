/*
 * Immutable state with no list: isActive returns the constructor flag, getList always returns
 * null, and toString prints Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements AccessibilityRoleDelegate {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }


    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final SequentialMarker getList() {
        return null;
    }

    @Override
    public final String toString() {
        String name = this.active ? "Active" : "New";
        return "Empty{" + name + '}';
    }
}
