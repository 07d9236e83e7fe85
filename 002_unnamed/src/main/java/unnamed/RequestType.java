package unnamed;

/**
 * The kind of a device request (DeviceToolsApi): a shell command, a text to type, or a package to
 * uninstall; a command or a text must not be blank.
 */
public enum RequestType {
    COMMAND,
    TEXT,
    UNINSTALL
}
