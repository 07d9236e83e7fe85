/*
 * Declares resolvedConnectors, a start that returns a Negotiator, and a two-argument stop.
 */
package unnamed;

public interface Negotiator {
    Object resolvedConnectors(Continuation2 continuation2);

    Negotiator start(boolean z);

    void stop(long j, long j2);
}
