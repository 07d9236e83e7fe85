/*
 * Wraps one removed JobNode and prints it as Removed[...] using the node's own toString.
 */
package unnamed;

public final class RemovedEvent {
    public final JobNode item;

    public RemovedEvent(JobNode item) { this.item = item; }

    @Override
    public final String toString() {
        return (new StringBuilder("Removed[")).append(item).append("]").toString();
    }
}
