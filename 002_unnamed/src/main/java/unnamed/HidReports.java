/*
 * Builds HID report descriptors and encodes touch and keyboard input reports as byte arrays. The
 * descriptors are parsed once in the static initializer. The encoders check their inputs and log
 * an error code and return null when a value is out of range, so callers must handle null.
 * textToReports turns a short string into a press and release pair of keyboard reports per
 * character.
 */
package unnamed;

import java.util.ArrayList;

public final class HidReports {
    /**
     * Parsed from the hex text below; consumerDescriptor is this array followed by a fixed tail,
     * so both share the same leading bytes.
     */
    public static final byte[] digitizerDescriptor;
    public static final byte[] consumerDescriptor;

    static {
        // Parses the whitespace-separated hex bytes of the HID report descriptor.
        String hex = StringUtils3.trim("\n        05 0d 09 04 a1 01 85 01 09 22 a1 02\n        09 42 09 32 09 47 15 00 25 01 75 01 95 03 81 02\n        75 01 95 05 81 01 05 01 09 01 a1 00\n        09 30 09 31 16 00 00 26 10 27\n        36 00 00 46 10 27 66 00 00 75 10 95 02 81 02 c0 c0 c0\n        05 01 09 06 a1 01 85 02\n        35 00 45 00 65 00\n        05 07 19 e0 29 e7 15 00 25 01 75 01 95 08 81 02\n        95 01 75 08 81 01 95 06 75 08 15 00 25 65\n        19 00 29 65 81 00 c0\n    ")
                .toString();
        // The text is trimmed before the whitespace split, so leading and trailing newlines do not
        // produce empty tokens that would fail parsing.
        Iterable tokens = new CompiledRegex("\\s+").split(hex, 0);
        ArrayList bytes = new ArrayList<>(IterableSizes.collectionSizeOrDefault(tokens));
        for (String token : (Iterable<String>) tokens) {
            CheckUtils.checkRadix(16);
            // Each token is parsed in base 16 and narrowed to a byte, so a token above 7f becomes
            // negative: a1 is stored as -95.
            bytes.add(Byte.valueOf((byte) Integer.parseInt(token, 16)));
        }
        digitizerDescriptor = ByteLists.toByteArray(bytes);
        consumerDescriptor = ByteArrays2.concat(digitizerDescriptor, new byte[]{5, 12, 9, 1, -95, 1, -123, 3, 21, 0, 37, 64, 25, 0, 41, 64, 117, 8, -107, 1, -127, 0, -64});
    }

    public static final byte[] keyboardReport(int code, int modifiers) {
        // Accepts key codes 0 to 101 and modifiers 0 to 255; zero for both encodes the
        // all-released report.
        if (code < 0 || code >= 102 || modifiers < 0 || modifiers >= 256) {
            Logger3.error("APPLE_CONTROL_KEYBOARD");
            return null;
        }
        // Eight bytes: modifier first, a zero, the key code, then five zeros, so only one key is
        // reported at a time.
        return new byte[]{(byte) modifiers, 0, (byte) code, 0, 0, 0, 0, 0};
    }

    public static final byte[] touchReport(double x, double y, boolean touching) {
        // The absolute-value checks also reject NaN and infinities, since comparing either with
        // Double.MAX_VALUE is false.
        if (!(Math.abs(x) <= Double.MAX_VALUE && Math.abs(y) <= Double.MAX_VALUE && 0.0d <= x && x <= 1.0d && 0.0d <= y && y <= 1.0d)) {
            Logger3.error("APPLE_CONTROL_COORDINATES");
            return null;
        }
        // Coordinates scale to 0 through 10000 and are written low byte first: x = 0.5 gives 5000,
        // sent as the bytes 0x88, 0x13.
        int roundToInt = MathRounding.roundToInt(x * 10000.0d);
        int roundToInt2 = MathRounding.roundToInt(y * 10000.0d);
        return new byte[]{touching ? (byte) 7 : (byte) 4, (byte) roundToInt, (byte) (roundToInt >> 8), (byte) roundToInt2, (byte) (roundToInt2 >> 8)};
    }

    public static final ArrayList textToReports(String text) {
        KeyValue keyValue;
        // Text must hold 1 to 32 characters; anything else returns null without building a report.
        if (text.length() < 1 || text.length() >= 33) {
            Logger3.error("APPLE_CONTROL_TEXT_LENGTH");
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < text.length(); i++) {
            int charAt = text.charAt(i);
            // Letters map by offset: 'a' (97) gives 4 and 'z' gives 29 with no modifier, while 'A'
            // (65) also gives 4 but with modifier 2.
            if (97 <= charAt && charAt < 123) {
                keyValue = new KeyValue(Integer.valueOf(charAt - 93), 0);
            } else if (65 <= charAt && charAt < 91) {
                keyValue = new KeyValue(Integer.valueOf(charAt - 61), 2);
            } else if (49 <= charAt && charAt < 58) {
                keyValue = new KeyValue(Integer.valueOf(charAt - 19), 0);
            } else if (charAt == 48) {
                keyValue = new KeyValue(39, 0);
            } else if (charAt == 10) {
                keyValue = new KeyValue(40, 0);
            } else if (charAt == 32) {
                keyValue = new KeyValue(44, 0);
            } else {
                // The first two strings list unshifted and shifted symbols at the same positions,
                // so '-' and '_' both take index 0 and key 45, with modifiers 0 and 2.
                int indexOfChar = StringUtils3.indexOfChar("-=[]\\;'`,./", (char) charAt, 6);
                int indexOfChar2 = StringUtils3.indexOfChar("_+{}|:\"~<>?", (char) charAt, 6);
                int indexOfChar3 = StringUtils3.indexOfChar("!@#$%^&*()", (char) charAt, 6);
                if (indexOfChar >= 0) {
                    keyValue = new KeyValue(CollectionsUtilKt.asListOf(new Integer[]{45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56}).get(indexOfChar), 0);
                } else if (indexOfChar2 >= 0) {
                    keyValue = new KeyValue(CollectionsUtilKt.asListOf(new Integer[]{45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56}).get(indexOfChar2), 2);
                } else {
                    if (indexOfChar3 < 0) {
                        // A single unsupported character drops the whole text, not just that
                        // character.
                        Logger3.warn("APPLE_CONTROL_TEXT_UNSUPPORTED");
                        return null;
                    }
                    // Shifted digits use their position plus 30: '!' at index 0 gives key 30 with
                    // modifier 2.
                    keyValue = new KeyValue(Integer.valueOf(indexOfChar3 + 30), 2);
                }
            }
            // Each character adds a press and then a release, so a 3-character string yields 6
            // reports.
            arrayList.addAll(CollectionsUtilKt.asListOf(new byte[][]{keyboardReport(((Number) keyValue.first).intValue(), ((Number) keyValue.second).intValue()), keyboardReport(0, 0)}));
        }
        return arrayList;
    }
}
