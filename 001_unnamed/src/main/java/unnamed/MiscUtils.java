package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class MiscUtils {
    private static final String[] TYPE_NAMES = {"OBJECT", "LIST", "NUMBER", "BOOLEAN", "NULL", "STRING"};

    private MiscUtils() {
    }

    public static String required(String data, String key, Object value) {
        return data + key + value;
    }

    public static String requirePart(String a, String b, Object c, String d) {
        return a + b + c + d;
    }

    public static String requireLast(String a, String b, Object c) {
        return a + b + c;
    }

    public static void setDecodedField(String data, String key, Object value) {
    }

    public static void putDecodedField(String data, String key, Object value) {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat2(String a, Object b) {
        return a + b;
    }

    public static String concat3(String a, Object b, String c) {
        return a + b + c;
    }

    public static String concat4(String a, String b, Object c, String d) {
        return a + b + c + d;
    }

    public static String join3(String a, Object b, String c) {
        return a + b + c;
    }

    public static String joinThree(String a, Object b, String c) {
        return a + b + c;
    }

    public static String joinFour(String a, String b, Object c, String d) {
        return a + b + c + d;
    }

    public static String replaceDecoded(String a, String b, Object c, String d) {
        return a + b + c + d;
    }

    public static String concatIndex(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String buildKey(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String prefixInt(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    public static StringBuilder builderOf(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String appendPair(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static void appendDecryptedInt(String data, String key, StringBuilder sb, int value) {
        sb.append(data).append(value);
    }

    public static int combineHash(int value, int hash, int factor) {
        return (hash + value) * factor;
    }

    public static int combineStringHash(String value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    public static int ordinalOf(int code) {
        return code - 1;
    }

    public static String typeName(int code) {
        return code == 0 ? "null" : TYPE_NAMES[code - 1];
    }
}
