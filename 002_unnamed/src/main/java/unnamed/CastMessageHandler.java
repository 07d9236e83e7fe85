/*
 * Handles one incoming channel call and forwards it to the WirelessCastPlugin, picking the action
 * from the kind fixed at construction. Arguments arrive as a list with fixed positions for each
 * kind; the getClass calls make a missing required value throw. Kinds 0 and 1 open the file
 * picker, kinds 2 and 3 start file transfers through the plugin's transfer controller, and kind 4
 * cancels a transfer. Those kinds report through a ResultCallback3 built with a per-kind number.
 * The remaining kind releases a file and replies synchronously through cacheState2.reply.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

public final class CastMessageHandler implements ResultCallback2 {
    public final ConfigHolder engine;
    public final int kind;

    /**
     * kind selects the branch in onResult: 0 to 4 have their own cases, and any other value takes
     * the release path.
     */
    public CastMessageHandler(ConfigHolder config, int i) {
        this.kind = i;
        this.engine = config;
    }

    @Override
    public final void onResult(Object obj, CacheState2 cacheState2) {
        switch (this.kind) {
            // Argument 0 chooses the picker filter: true limits it to Android package archives,
            // false allows any type. The picker is opened with its first flag false and no file
            // name.
            case 0: {
                obj.getClass();
                Object value = ((List) obj).get(0);
                value.getClass();
                boolean booleanValue = (Boolean) value;
                ResultCallback3 callback = new ResultCallback3(cacheState2, 24);
                WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                pluginMain.getClass();
                pluginMain.openFilePicker(false, booleanValue ? "application/vnd.android.package-archive" : "*/*", null, callback);
                return;
            }
            // The picker is opened with its flag set and a generic binary type. Argument 0 is
            // passed as the suggested file name, cut to 128 characters.
            case 1: {
                obj.getClass();
                Object value = ((List) obj).get(0);
                value.getClass();
                String fileName = (String) value;
                ResultCallback3 callback = new ResultCallback3(cacheState2, 22);
                WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                pluginMain.getClass();
                pluginMain.openFilePicker(true, "application/octet-stream", Strings.truncate(fileName, 128), callback);
                return;
            }
            // Arguments are [text, text, long, nullable text, text, boolean]. Index 3 is the only
            // one that may be null. The boolean goes to the transfer call and also into the
            // UploadTask.
            case 2: {
                obj.getClass();
                List list = (List) obj;
                Object value0 = list.get(0);
                value0.getClass();
                String firstText = (String) value0;
                Object value1 = list.get(1);
                value1.getClass();
                String secondText = (String) value1;
                Object value2 = list.get(2);
                value2.getClass();
                long longValue = (Long) value2;
                String optionalText = (String) list.get(3);
                Object value4 = list.get(4);
                value4.getClass();
                String lastText = (String) value4;
                Object value5 = list.get(5);
                value5.getClass();
                boolean flag = (Boolean) value5;
                ResultCallback3 callback = new ResultCallback3(cacheState2, 25);
                WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                pluginMain.getClass();
                // A detached controller, or any exception from starting the transfer, is turned
                // into a PluginException and completed as a failure on the callback, so the caller
                // always gets an answer.
                try {
                    CastGroupController castMain = pluginMain.transferController;
                    if (castMain != null) {
                        castMain.startFileTransfer(firstText, secondText, longValue, optionalText, lastText, false, callback, flag, new UploadTask(flag, castMain));
                    } else {
                        throw new IllegalStateException("ENGINE_DETACHED");
                    }
                } catch (Exception e) {
                    PluginException error = WirelessCastPlugin.toPluginException(e);
                    callback.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            // Same argument layout as kind 2, except that index 5 is a device path. The transfer
            // is started with its mode flag true and an AppActionTask for that path.
            case 3: {
                obj.getClass();
                List list = (List) obj;
                Object value0 = list.get(0);
                value0.getClass();
                String firstText = (String) value0;
                Object value1 = list.get(1);
                value1.getClass();
                String secondText = (String) value1;
                Object value2 = list.get(2);
                value2.getClass();
                long longValue = (Long) value2;
                String optionalText = (String) list.get(3);
                Object value4 = list.get(4);
                value4.getClass();
                String lastText = (String) value4;
                Object value5 = list.get(5);
                value5.getClass();
                String devicePath = (String) value5;
                ResultCallback3 callback = new ResultCallback3(cacheState2, 23);
                WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                pluginMain.getClass();
                CastGroupController castMain = pluginMain.transferController;
                if (castMain != null) {
                    // The device path is checked before the transfer starts. A rejected path stops
                    // the call here, and none of it is caught in this method.
                    ProtocolUtils.validateDevicePath(devicePath);
                    castMain.startFileTransfer(firstText, secondText, longValue, optionalText, lastText, true, callback, false, new AppActionTask(castMain, devicePath));
                } else {
                    ErrorLog.fail("ENGINE_DETACHED");
                }
                return;
            }
            // Argument 0 is the id of the transfer to cancel.
            case 4: {
                obj.getClass();
                Object value = ((List) obj).get(0);
                value.getClass();
                String transferId = (String) value;
                ResultCallback3 callback = new ResultCallback3(cacheState2, 21);
                WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                pluginMain.getClass();
                CastGroupController castMain = pluginMain.transferController;
                if (castMain != null) {
                    NetworkListenerFour activeUpload = (NetworkListenerFour) ((ToolRegistry) castMain.activeGroup).getTool(transferId);
                    // An id with no active upload is still answered with success, so cancelling an
                    // unknown or finished transfer completes normally.
                    if (activeUpload == null) {
                        callback.complete(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    } else {
                        // The upload is cancelled straight away. The follow-up work, which holds
                        // the callback, runs on its own "cast-transfer-cancel" thread, so onResult
                        // returns without waiting for it.
                        activeUpload.cancel("TRANSFER_CANCELED");
                        Thread cleanupThread = new Thread(new TaskRunnable(castMain, activeUpload, callback, 29), "cast-transfer-cancel");
                        cleanupThread.start();
                    }
                } else {
                    ErrorLog.fail("ENGINE_DETACHED");
                }
                return;
            }
            // Release path: the reply list is built here rather than through a callback.
            default: {
                obj.getClass();
                Object value = ((List) obj).get(0);
                value.getClass();
                String target = (String) value;
                List reply;
                try {
                    WirelessCastPlugin pluginMain = (WirelessCastPlugin) this.engine;
                    pluginMain.getClass();
                    CastGroupController castMain = pluginMain.transferController;
                    if (castMain == null) {
                        throw new IllegalStateException("ENGINE_DETACHED");
                    }
                    castMain.releaseFile(target);
                    // Success reply is a one-element list holding null.
                    reply = ListHelpers.listOf((Object) null);
                } catch (Throwable th) {
                    // Error replies have three elements. A PluginException gives [code, message,
                    // details]. Any other throwable gives [simple class name, toString(), "Cause:
                    // <cause>, Stacktrace: <trace>"]; for example, an IllegalStateException yields
                    // "IllegalStateException" first.
                    if (th instanceof PluginException) {
                        Object[] values = new Object[3];
                        PluginException error = (PluginException) th;
                        String message = error.message;
                        Object details = error.details;
                        values[0] = error.code;
                        values[1] = message;
                        values[2] = details;
                        reply = ArrayHelpers.asList(values);
                    } else {
                        reply = ArrayHelpers.asList(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                cacheState2.reply(reply);
                return;
            }
        }
    }
}
