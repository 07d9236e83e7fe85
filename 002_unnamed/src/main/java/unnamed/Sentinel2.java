package unnamed;

/** A named marker object (the coroutines library's internal Symbol). */
public final class Sentinel2 {
    public final String symbol;
    public final int kind;

    public Sentinel2(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    public String toString() {
        return "<" + this.symbol + '>';
    }
}
