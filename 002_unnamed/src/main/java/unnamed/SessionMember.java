/*
 * Value pair of a GroupTarget and a CastSession.
 */
package unnamed;

public final class SessionMember {
    public final GroupTarget target;
    public final CastSession session;

    public SessionMember(GroupTarget target, CastSession session) {
        this.target = target;
        this.session = session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SessionMember) {
            SessionMember that = (SessionMember) other;
            // target is compared with equals and session by identity. hashCode, 31 *
            // target.hashCode() + session.hashCode(), stays consistent because an identical
            // session has the same hash.
            return this.target.equals(that.target) && this.session == that.session;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode() + (this.target.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Member(target=" + this.target + ", session=" + this.session + ")";
    }
}
