package unnamed;

/**
 * The update host's error (its code is the detail, UPDATE_...): answered to the Dart side as
 * [code, null, null]. getMessage always returns null, so toString shows only the class name.
 */
public final class ShellException extends PluginException {
    public final String detail;

    @Override
    public final String getMessage() {
        return null;
    }

    public ShellException(String guestCommand) {
        super(guestCommand, null, null);
        this.detail = guestCommand;
    }
}
