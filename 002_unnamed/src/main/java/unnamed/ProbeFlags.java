package unnamed;

/**
 * Cadence state of a video decoder: whether frames are rendered and counted (active), the last
 * presentation time handed back (base), the time after which frames count (mark, set from base on
 * activation) and whether the first counted frame is still to come (fresh).
 */
public final class ProbeFlags {
    public boolean active;
    public long base;
    public long mark;
    public boolean fresh;
}
