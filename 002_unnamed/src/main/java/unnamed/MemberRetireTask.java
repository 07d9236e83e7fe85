package unnamed;

/**
 * Closes the session of a member removed from its group, off the main thread.
 */
public final class MemberRetireTask implements Runnable {
    public final SessionMember member;

    public MemberRetireTask(SessionMember member) {
        this.member = member;
    }

    @Override
    public final void run() {
        member.session.close();
    }
}
