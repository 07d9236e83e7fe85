/*
 * Lists scan states, each with a numeric code 0 to 3 in declaration order; CODES is a helper built
 * with argument 0.
 */
package unnamed;

public enum ScanStatus {
    SCANNING(0),
    COMPLETED(1),
    CANCELED(2),
    FAILED(3);

    public static final InsetsTypeHelper CODES = new InsetsTypeHelper(0);
    public final int code;

    private ScanStatus(int n2) {
        this.code = n2;
    }
}
