/*
 * Finishes a group pause on behalf of CastGroupController and completes the waiting callback once
 * on every path. If the controller has moved on from this group or a stop is pending, the callback
 * fails with STALE_GROUP and nothing else changes. Otherwise, pending members that never completed
 * may be recorded as timed out, and every recorded failure is handed to failMember. The listener's
 * pause flags are then updated and the callback completes with success.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.Unit;

public final class GroupPauseTask implements Runnable {
    public final CastGroupController host;
    public final AppleControlSession group;
    public final ResultCallback3 continuation;
    public final boolean failPending;
    /**
     * Members expected to finish pausing; only the keys are read here.
     */
    public final LinkedHashMap pendingKeys;
    /**
     * Failures keyed by member id; timeouts are added to it before all of its entries are
     * reported.
     */
    public final ConcurrentHashMap failures;
    public final boolean resumeFlag;
    public final ConcurrentHashMap.KeySetView completedKeys;

    public GroupPauseTask(CastGroupController castGroupController, AppleControlSession appleControlSession, ResultCallback3 resultCallback3, boolean failPending, LinkedHashMap linkedHashMap, ConcurrentHashMap concurrentHashMap, boolean resumeFlag, ConcurrentHashMap.KeySetView keySetView) {
        this.host = castGroupController;
        this.group = appleControlSession;
        this.continuation = resultCallback3;
        this.failPending = failPending;
        this.pendingKeys = linkedHashMap;
        this.failures = concurrentHashMap;
        this.resumeFlag = resumeFlag;
        this.completedKeys = keySetView;
    }

    @Override
    public final void run() {
        if (this.host.activeGroup != this.group || this.group.stopPending) {
            PluginException pluginExceptionAsGroupException = CastGroupController.asGroupException(new IllegalStateException("STALE_GROUP"));
            this.continuation.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(pluginExceptionAsGroupException))));
            return;
        }
        // When failPending is false, a member counts as timed out if it is pending but not
        // completed: with a, b and c pending and only a completed, GROUP_PAUSE_TIMEOUT is added
        // for b and c. When it is true, only failures already in the map are reported.
        if (!this.failPending) {
            ConcurrentHashMap concurrentHashMap = this.failures;
            LinkedHashMap linkedHashMap = this.pendingKeys;
            ConcurrentHashMap.KeySetView keySetView = this.completedKeys;
            ArrayList arrayList = new ArrayList();
            for (Object obj : linkedHashMap.keySet()) {
                if (!keySetView.contains((String) obj)) {
                    arrayList.add(obj);
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                concurrentHashMap.put((String) it.next(), new IllegalStateException("GROUP_PAUSE_TIMEOUT"));
            }
        }
        Iterator it2 = this.failures.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            this.host.failMember(this.group, (String) entry.getKey(), (Throwable) entry.getValue());
        }
        ((InputGroupGuard) this.group.listener).inputPaused = this.resumeFlag;
        ((InputGroupGuard) this.group.listener).groupPaused = false;
        // Success is reported only after the input pause flag has taken resumeFlag and the group
        // pause flag has been cleared.
        ResultCallback3 resultCallback3 = this.continuation;
        resultCallback3.complete(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
    }
}
