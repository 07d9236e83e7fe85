package unnamed;

/**
 * One pointer of a group touch, in coordinates from 0 to 1, sent at the member's geometry version.
 */
public final class TouchCommand implements MemberCommand {
    public final long pointerId;
    public final InputEvent2 action;
    public final double x;
    public final double y;

    public TouchCommand(long pointerId, InputEvent2 action, double x, double y) {
        this.pointerId = pointerId;
        this.action = action;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void apply(Object member, Long version) {
        ((SessionMember) member).session.sendPointer(version, pointerId, action, x, y);
    }
}
