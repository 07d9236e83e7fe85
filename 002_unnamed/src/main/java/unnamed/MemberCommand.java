package unnamed;

/**
 * One input sent to every ready member of a group; version is the member's geometry version the
 * input was aimed at.
 */
public interface MemberCommand {
    void apply(Object member, Long version);
}
