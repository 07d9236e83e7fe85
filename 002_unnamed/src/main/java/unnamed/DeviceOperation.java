package unnamed;

/**
 * The device request a DeviceToolsApi call names (ApiHandler kind 0), run by the tool host on the
 * connected device: a command runs in the device shell and its output is the reply; a text is typed
 * with the input command and the reply is empty. An uninstall goes through the host's app action
 * instead and never reaches this.
 */
public final class DeviceOperation implements BodyFunction {
    public final RequestType type;
    public final ToolHost host;
    public final String value;

    public DeviceOperation(RequestType type, ToolHost host, String value) {
        this.type = type;
        this.host = host;
        this.value = value;
    }

    @Override
    public final Object invoke(Object tool, Object connection, Object client) {
        CancellableTool running = (CancellableTool) tool;
        AdbConnection shell = (AdbConnection) connection;
        running.checkCancelled();
        running.busy = true;
        String output;
        if (type == RequestType.TEXT) {
            shell.shell("input text " + ProtocolUtils.quoteShellArg(value));
            output = "";
        } else if (type == RequestType.COMMAND) {
            output = shell.shell(value);
        } else {
            throw new IllegalArgumentException("DEVICE_REQUEST_REJECTED");
        }
        running.busy = false;
        return output;
    }
}
