/*
 * Fills a static int table, sized by ErrorReporter.entries(9), with case numbers 1 to 9. The
 * numbers do not follow position: position 6 gets 3 and positions 2 to 5 get 4 to 7. For example,
 * the entry at position 2 maps to case 4.
 */
package unnamed;

// Case numbers for each of the nine entries, indexed by entry position.
public abstract class PreviewStateOrdinalMap {
    public static final int[] ordinalMap;

    static {
        // Any slot whose store is skipped by the NoSuchFieldError catch stays 0, and 0 matches
        // none of the assigned cases.
        int[] iArr = new int[ErrorReporter.entries(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[6] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        ordinalMap = iArr;
    }
}
