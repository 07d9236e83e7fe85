/*
 * Thread factory in which the kind fixed at construction picks the name for every thread it
 * creates. Kinds 0 to 3 each have their own name, and any other value falls back to
 * cast-self-update. Every thread is marked daemon, so these threads never keep the JVM alive by
 * themselves.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public NamedDaemonThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.kind) {
            case 0:
                Thread t = new Thread(r, "cast-diagnostic-deadline");
                t.setDaemon(true);
                return t;
            case 1:
                Thread t2 = new Thread(r, "cast-scan-mdns-probe");
                t2.setDaemon(true);
                return t2;
            case 2:
                Thread t3 = new Thread(r, "cast-repair-deadline");
                t3.setDaemon(true);
                return t3;
            case 3:
                Thread t4 = new Thread(r, "cast-scan-tcp");
                t4.setDaemon(true);
                return t4;
            // Negative kinds and kinds above 3 both land here; kind 7, for example, produces a
            // cast-self-update thread.
            default:
                Thread t5 = new Thread(r, "cast-self-update");
                t5.setDaemon(true);
                return t5;
        }
    }

    public final int kind;
}
