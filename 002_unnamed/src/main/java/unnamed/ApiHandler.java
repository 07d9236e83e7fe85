/*
 * Routes a decoded channel call to a ToolHost, choosing the operation by the kind3 number fixed at
 * construction. Each case reads its arguments by position from a List and wraps the reply sink in
 * a ResultCallback3. It then either calls performAction directly, or first asks
 * BridgeHelpers.tryRunDeviceTool and calls processDownload only when that returns true. The last
 * case cancels a registered tool by id. Every case casts owner to ToolHost, so an owner of any
 * other type fails with ClassCastException.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;

public final class ApiHandler implements ResultCallback2 {
    /**
     * Selects the branch in onResult: 0 to 4 pick the fixed cases, and any other value, negative
     * ones included, falls to the cancel branch.
     */
    public final int kind3;
    public final DeviceToolsApi owner;

    public ApiHandler(DeviceToolsApi propertyBase, int i) {
        this.kind3 = i;
        this.owner = propertyBase;
    }

    @Override
    public final void onResult(Object obj, CacheState2 cacheState2) {
        int i = this.kind3;
        DeviceToolsApi propertyBase = this.owner;
        switch (i) {
            case 0: {
                List list = (List) obj;
                String id = (String) list.get(0);
                String downloadId = (String) list.get(1);
                long longValue = (Long) list.get(2);
                String appName = (String) list.get(3);
                RequestType action = (RequestType) list.get(4);
                String packageName = (String) list.get(5);
                // The second ResultCallback3 argument differs in every case (4 here, then 5, 9, 7,
                // 6 and 8), so keep each number with its case when moving code.
                ResultCallback3 reply = new ResultCallback3(cacheState2, 4);
                ToolHost callbacks = (ToolHost) propertyBase;
                // Uninstall skips tryRunDeviceTool and processDownload and goes straight to
                // performAction, with the reply wrapped in a PigeonCallbackHandler.
                if (action == RequestType.UNINSTALL) {
                    PigeonCallbackHandler errorSink = new PigeonCallbackHandler(14, reply);
                    callbacks.performAction(id, downloadId, longValue, appName, packageName, IndexOption.UNINSTALL, errorSink);
                } else if (BridgeHelpers.tryRunDeviceTool(new MultiTask(2, packageName, action), reply)) {
                    callbacks.processDownload(id, downloadId, longValue, appName, reply, new DeviceOperation(action, callbacks, packageName));
                }
                return;
            }
            case 1: {
                List list = (List) obj;
                String id = (String) list.get(0);
                String downloadId = (String) list.get(1);
                long longValue = (Long) list.get(2);
                String appName = (String) list.get(3);
                boolean booleanValue = (Boolean) list.get(4);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 5);
                ToolHost callbacks = (ToolHost) propertyBase;
                callbacks.processDownload(id, downloadId, longValue, appName, reply, new BoolHandler(booleanValue));
                return;
            }
            case 2: {
                List list = (List) obj;
                String id = (String) list.get(0);
                String downloadId = (String) list.get(1);
                long longValue = (Long) list.get(2);
                String appName = (String) list.get(3);
                List items = (List) list.get(4);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 9);
                ToolHost callbacks = (ToolHost) propertyBase;
                if (BridgeHelpers.tryRunDeviceTool(new MultiStepTask(6, items), reply)) {
                    callbacks.processDownload(id, downloadId, longValue, appName, reply, new LambdaBody(2, items));
                }
                return;
            }
            case 3: {
                List list = (List) obj;
                String id = (String) list.get(0);
                String downloadId = (String) list.get(1);
                long longValue = (Long) list.get(2);
                String appName = (String) list.get(3);
                String packageName = (String) list.get(4);
                // Unlike case 0, the IndexOption comes from the caller and no tryRunDeviceTool
                // gate is applied.
                IndexOption option = (IndexOption) list.get(5);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 7);
                ((ToolHost) propertyBase).performAction(id, downloadId, longValue, appName, packageName, option, reply);
                return;
            }
            case 4: {
                List list = (List) obj;
                String id = (String) list.get(0);
                String downloadId = (String) list.get(1);
                long longValue = (Long) list.get(2);
                String appName = (String) list.get(3);
                String packageName = (String) list.get(4);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 6);
                ToolHost callbacks = (ToolHost) propertyBase;
                if (BridgeHelpers.tryRunDeviceTool(new StringTask(packageName, 1), reply)) {
                    callbacks.processDownload(id, downloadId, longValue, appName, reply, new LambdaBody(3, packageName));
                }
                return;
            }
            default: {
                String id = (String) ((List) obj).get(0);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 8);
                ToolHost callbacks = (ToolHost) propertyBase;
                // The tool is looked up in the ToolRegistry stored in the host's state field; an
                // unknown id is not treated as an error.
                CancellableTool tool = (CancellableTool) ((ToolRegistry) callbacks.state).getTool(id);
                if (tool == null) {
                    // With no registered tool, the reply is completed at once with a successful
                    // Unit result.
                    reply.openConnection2(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                } else {
                    tool.cancel("TOOL_CANCELED");
                    // After the cancel signal, the rest of the work runs on a separate thread
                    // named cast-tools-cancel, so onResult returns without waiting. The
                    // TaskRunnable built with code 18 gets the tool, the host and the reply.
                    new Thread(new TaskRunnable(tool, callbacks, reply, 18), "cast-tools-cancel").start();
                }
                return;
            }
        }
    }
}
