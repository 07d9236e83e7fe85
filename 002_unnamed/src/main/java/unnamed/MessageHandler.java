/*
 * Turns a channel call into one UpdateContext.execute call chosen by kind. Kind 0 runs a
 * MultiStepTask over the context's store, 1 runs UpdateStep mode 0 for the request, and any other
 * kind runs UpdateStep mode 1. Arguments come by position from a List, with the request first.
 */
package unnamed;

import java.util.List;

public final class MessageHandler implements ResultCallback2 {
    public final int kind;
    public final UpdateContext owner;

    public MessageHandler(UpdateContext host, int i) {
        this.kind = i;
        this.owner = host;
    }

    @Override
    public final void onResult(Object obj, CacheState2 cacheState2) {
        int i = this.kind;
        UpdateContext host = this.owner;
        switch (i) {
            case 0: {
                ResultCallback3 reply = new ResultCallback3(cacheState2, 28);
                UpdateContext context = (UpdateContext) host;
                context.execute(new MultiStepTask(10, context.store), reply);
                return;
            }
            case 1: {
                UpdateRequest request = (UpdateRequest) ((List) obj).get(0);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 27);
                UpdateContext context = (UpdateContext) host;
                context.execute(new UpdateStep(context, request, 0), reply);
                return;
            }
            default: {
                List list = (List) obj;
                UpdateRequest request = (UpdateRequest) list.get(0);
                boolean booleanValue = (Boolean) list.get(1);
                ResultCallback3 reply = new ResultCallback3(cacheState2, 26);
                UpdateContext context = (UpdateContext) host;
                // In this case the reply is not handed to execute directly. UpdateInstallAction
                // wraps it together with the context and the boolean flag, and serves as the
                // continuation instead.
                UpdateInstallAction continuation = new UpdateInstallAction(reply, context, booleanValue);
                context.execute(new UpdateStep(context, request, 1), continuation);
                return;
            }
        }
    }
}
