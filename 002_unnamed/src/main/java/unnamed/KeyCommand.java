package unnamed;

/**
 * A key press sent to a group member.
 */
public final class KeyCommand implements MemberCommand {
    public final long key;

    public KeyCommand(long key) {
        this.key = key;
    }

    @Override
    public final void apply(Object member, Long version) {
        ((SessionMember) member).session.sendKeyPress((int) key);
    }
}
