package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Opcode 0 lists subnets, 1 scans given subnets, 2 starts a port-5555 scan, and any other value
 * cancels. Each path replies exactly once unless argument decoding throws.
 */
public final class CommandHandler implements ResultCallback2 {
    public final int opcode;
    public final FlowDefaults target;

    public CommandHandler(FlowDefaults hostApi, int i) {
        this.opcode = i;
        this.target = hostApi;
    }

    @Override
    public final void onResult(Object result, CacheState2 callback) {
        List successReply;
        switch (this.opcode) {
            case 0: {
                try {
                    successReply = BufferReader.wrapResult(((NetworkScanner) this.target).getLocalSubnets());
                } catch (Throwable error) {
                    // PluginException replies [code, message, details]. Any other throwable
                    // replies [simple class name, toString, cause plus stack trace].
                    if (error instanceof PluginException) {
                        PluginException pe = (PluginException) error;
                        successReply = CollectionsUtilKt.asListOf(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String msg = error.getClass().getSimpleName();
                        String desc = error.toString();
                        successReply = CollectionsUtilKt.asListOf(new String[]{msg, desc, StringUtils.concat4("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                callback.reply(successReply);
                return;
            }

            case 1: {
                // The casts and unboxing run before the try. A malformed list, or a null Long or
                // Boolean, throws out of onResult without a reply.
                List<Object> list = (List<Object>) result;
                String scanId = (String) list.get(0);
                List<String> subnets = (List<String>) list.get(1);
                long timeout = (Long) list.get(2);
                boolean multicast = (Boolean) list.get(3);
                try {
                    ((NetworkScanner) this.target).scanSubnets(scanId, subnets, timeout, multicast);
                    successReply = BufferReader.wrapResult(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pe = (PluginException) error;
                        successReply = CollectionsUtilKt.asListOf(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String msg = error.getClass().getSimpleName();
                        String desc = error.toString();
                        successReply = CollectionsUtilKt.asListOf(new String[]{msg, desc, StringUtils.concat4("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                callback.reply(successReply);
                return;
            }

            case 2: {
                List<Object> list2 = (List<Object>) result;
                String scanId = (String) list2.get(0);
                try {
                    NetworkScanner sc = (NetworkScanner) this.target;
                    // A scan id must be 1 to 80 letters, digits, underscores or hyphens. Only one
                    // scan may run while state is non-null.
                    if (!StringUtils.matches("[a-zA-Z0-9_-]{1,80}", scanId)) {
                        Logger3.reject("INVALID_SCAN_ID");
                    } else if (sc.state != null) {
                        Logger3.fail("SCAN_BUSY");
                    } else {
                        AdbConnector connector = new AdbConnector(sc, scanId, EmptyCollection.INSTANCE, 5555, true, true);
                        // Stored before start so a cancel arriving during start can find it.
                        sc.state = connector;
                        connector.start();
                    }
                    successReply = BufferReader.wrapResult(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pe = (PluginException) error;
                        successReply = CollectionsUtilKt.asListOf(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String msg = error.getClass().getSimpleName();
                        String desc = error.toString();
                        successReply = CollectionsUtilKt.asListOf(new String[]{msg, desc, StringUtils.concat4("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                callback.reply(successReply);
                return;
            }

            default: {
                List<Object> cancelList = (List<Object>) result;
                String scanId2 = (String) cancelList.get(0);
                try {
                    NetworkScanner sc2 = (NetworkScanner) this.target;
                    AdbConnector current = (AdbConnector) sc2.state;
                    // Only the scan with the matching id is finished. A mismatch or no scan still
                    // replies success.
                    if (current != null && current.scanId.equals(scanId2)) {
                        current.finish(ScanStatus.CANCELED, null);
                    }
                    successReply = BufferReader.wrapResult(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        PluginException pe = (PluginException) error;
                        successReply = CollectionsUtilKt.asListOf(new Object[]{pe.code, pe.message, pe.details});
                    } else {
                        String msg = error.getClass().getSimpleName();
                        String desc = error.toString();
                        successReply = CollectionsUtilKt.asListOf(new String[]{msg, desc, StringUtils.concat4("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }
                callback.reply(successReply);
            }
        }
    }
}
