package unnamed;

/**
 * The kind of text a device request carries; a command or a text must not be blank.
 */
public enum RequestType {
    COMMAND,
    TEXT
}
