package unnamed;

/**
 * The Apple control host API as the Pigeon setup hands it calls (AppleControlSession is the
 * implementation). Callers reach the implementation's own members, so nothing is declared here.
 */
public interface Session {
}
