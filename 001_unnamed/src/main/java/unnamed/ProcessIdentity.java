package unnamed;

/** A process as the ledger knows it: pid and start time in clock ticks (a pid alone may be reused). */
public class ProcessIdentity {
    public final long pid;
    public final long startTicks;

    public ProcessIdentity(long pid, long startTicks) {
        this.pid = pid;
        this.startTicks = startTicks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessIdentity)) return false;
        ProcessIdentity other = (ProcessIdentity) o;
        return pid == other.pid && startTicks == other.startTicks;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(pid) * 31 + Long.hashCode(startTicks);
    }

    @Override
    public String toString() {
        return "ProcessIdentity(pid=" + pid + ", startTicks=" + startTicks + ')';
    }
}
