package unnamed;

import android.content.Context;
import android.os.Handler;

import kotlin.Result;
import kotlin.Unit;

/**
 * The plugin's host of the device tools (DeviceToolsApi: state is the ToolRegistry of running tools,
 * callback the plugin's idle check) and of the prompts (PromptApi: state is the PendingPrompt shown, or
 * null, callback the prompt event relay).
 */
public final class ToolHost implements DeviceToolsApi, PromptApi {
    public Context context;
    public Object callback;
    public Handler handler;
    public Object state;

    public final boolean isBusy() {
        Object current = state;
        if (current instanceof ToolRegistry) {
            return ((ToolRegistry) current).count() != 0;
        }
        return current != null;
    }

    /** Launch, force-stop or uninstall a package: the app action as one device tool request. */
    public final void performAction(String requestId, String host, long port, String identity, String packageName,
            IndexOption option, ConnectionFactory reply) {
        processDownload(requestId, host, port, identity, reply, new AppActionTask(packageName, option));
    }

    /**
     * Runs one device tool request on its own thread: connects to the device over ADB, checks that the
     * device answering is the one named (SHA-256 of its serial number and Android id), opens the runtime
     * client (VcsClient, leased over the ADB connection) and hands tool, connection and client to the
     * operation. The tool is registered under the request id until it ends (cancel and timeout close it);
     * DeviceOperationTask reports the outcome to reply on the main thread.
     */
    public final void processDownload(String requestId, String host, long port, String identity,
            ConnectionFactory reply, BodyFunction operation) {
        CancellableTool tool = new CancellableTool(requestId);
        try {
            if (port < 1L || port >= 65536L) {
                throw new IllegalArgumentException("INVALID_TARGET");
            }
            if (!identity.matches("[0-9a-f]{64}")) {
                throw new IllegalArgumentException("DEVICE_IDENTITY_REQUIRED");
            }
            if (!(Boolean) ((Job2) callback).invoke()) {
                throw new IllegalStateException("DEVICE_TOOLS_BUSY");
            }
            ((ToolRegistry) state).register(requestId, identity, host + ":" + port, tool);
        } catch (RuntimeException error) {
            String code = error.getMessage();
            reply.openConnection2(Results.box_impl(Results.constructor_impl(
                    new Result.Failure(new PluginException(code, code, null)))));
            return;
        }
        SwitchRunnable timeout = new SwitchRunnable(7, tool);
        handler.postDelayed(timeout, 60000L);
        ObjectHolder stage = new ObjectHolder();
        new Thread(() -> {
            Object result;
            VcsClient client = null;
            try {
                stage.value = "connect";
                AdbConnection connection = DeviceUtils.getPairingStatus(context, host, (int) port);
                tool.connection = connection;
                tool.checkCancelled();
                connection.connect(host, (int) port, () -> {
                    tool.checkCancelled();
                    return Unit.INSTANCE;
                });
                stage.value = "identify";
                tool.checkCancelled();
                if (!Hashing.sha256Hex(connection.shell("getprop ro.serialno; settings get secure android_id")).equals(identity)) {
                    throw new IllegalStateException("TARGET_IDENTITY_CHANGED");
                }
                stage.value = "runtime";
                client = new VcsClient(context, connection, context.getPackageName(),
                        (screenOn, secure) -> Unit.INSTANCE, event -> Unit.INSTANCE);
                tool.stream = client;
                tool.checkCancelled();
                client.connect(false);
                stage.value = "request";
                result = operation.invoke(tool, connection, client);
            } catch (Throwable error) {
                result = new Result.Failure(error);
            } finally {
                if (client != null) {
                    client.close();
                }
                AdbConnection connection = tool.connection;
                if (connection != null) {
                    connection.close();
                }
                tool.ready.countDown();
            }
            handler.post(new DeviceOperationTask(this, timeout, requestId, tool, result, reply, stage));
        }, "cast-device-tool").start();
    }
}
