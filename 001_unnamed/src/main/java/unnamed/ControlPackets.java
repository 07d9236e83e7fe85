package unnamed;

/** The immutable resolve memo table: entry count and bucket chains. */
public final class ControlPackets {
    // Bucket counts to grow through: primes, each about 1.125 times the one before.
    public static final int[] BUCKET_SIZES = new int[174];

    static {
        int candidate = 7;
        for (int i = 0; i < BUCKET_SIZES.length; i++) {
            while (!isPrime(candidate)) {
                candidate++;
            }
            BUCKET_SIZES[i] = candidate;
            candidate = Math.max(candidate + 2, (int) Math.min(Integer.MAX_VALUE / 2, candidate * 1.125));
        }
    }

    public final int size;
    public final ScopeNode[] buckets;

    public ControlPackets(int size, ScopeNode[] buckets) {
        this.size = size;
        this.buckets = buckets;
    }

    private static boolean isPrime(int n) {
        for (int d = 2; (long) d * d <= n; d++) {
            if (n % d == 0) {
                return false;
            }
        }
        return true;
    }
}
