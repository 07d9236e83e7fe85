package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Kind 22: the group close thread. Waits for the group's previews to finish closing, closes every
 * member session and waits for its cleanup, then, on the main thread, clears the controller's
 * active group and hands the outcome (Unit, or the first failure) to every close listener.
 */
public final class GroupTask implements Runnable {
    public final AppleControlSession group;
    public final CastGroupController controller;
    public final List previewSessions;
    public final int kind;

    public GroupTask(AppleControlSession group, CastGroupController controller, List previewSessions, int kind) {
        this.group = group;
        this.controller = controller;
        this.previewSessions = previewSessions;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable failure = null;
        for (Object item : previewSessions) {
            CastPreviewSession preview = (CastPreviewSession) item;
            try {
                if (!preview.closedLatch.await(10L, TimeUnit.SECONDS) || preview.cleanupError != null) {
                    throw new IllegalStateException("CLEANUP_FAILED", preview.cleanupError);
                }
            } catch (Throwable error) {
                if (failure == null) {
                    failure = error;
                }
            }
        }
        List members = new ArrayList(((LinkedHashMap) group.sessionMap).values());
        for (Object item : members) {
            ((SessionMember) item).session.close();
        }
        for (Object item : members) {
            try {
                ((SessionMember) item).session.awaitCleanup();
            } catch (Throwable error) {
                if (failure == null) {
                    failure = error;
                }
            }
        }
        Object outcome = failure != null ? CastGroupController.asGroupException(failure) : Unit.INSTANCE;
        controller.mainHandler.post(() -> {
            if (controller.activeGroup == group) {
                controller.activeGroup = null;
            }
            group.connection = outcome;
            ArrayList listeners = new ArrayList((ArrayList) group.preferences);
            ((ArrayList) group.preferences).clear();
            for (Object listener : listeners) {
                ((ConnectionFactory) listener).openConnection2(outcome);
            }
        });
    }
}
