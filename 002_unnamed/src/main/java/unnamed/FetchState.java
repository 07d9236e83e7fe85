package unnamed;

/** Bytes read so far from one device HTTP response's status and header lines. */
public final class FetchState {
    public int count;
}
