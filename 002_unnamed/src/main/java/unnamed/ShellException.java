package unnamed;

/**
 * getMessage always returns null, so toString shows only the class name. The command stays
 * readable only through the detail field.
 */
public final class ShellException extends RuntimeException {
    public final String detail;

    @Override
    public final String getMessage() {
        return null;
    }

    public ShellException(String guestCommand) {
        this.detail = guestCommand;
    }
}
