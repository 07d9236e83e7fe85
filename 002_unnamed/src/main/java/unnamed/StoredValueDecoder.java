package unnamed;

/**
 * Turns a stored preference string back into its value (shared_preferences' transformPref role):
 * a list behind the list prefix, a double behind the double prefix, else the string itself.
 */
public final class StoredValueDecoder {
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    private StoredValueDecoder() {
    }

    public static Object decode(String value, ProfileInstallerHelper listDecoder) {
        if (value.startsWith(LIST_PREFIX)) {
            return listDecoder.decodeList(value.substring(LIST_PREFIX.length()));
        }
        if (value.startsWith(DOUBLE_PREFIX)) {
            return Double.valueOf(value.substring(DOUBLE_PREFIX.length()));
        }
        return value;
    }
}
