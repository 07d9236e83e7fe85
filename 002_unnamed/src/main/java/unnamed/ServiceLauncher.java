package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

/** Starts the Apple control foreground service under the session guard. */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    /**
     * Hands the guard the session's task. A guard that is not yet active becomes active with a new
     * owner id, and the service is started for that owner; an active guard only swaps the task.
     */
    public static void startControlService(Context context, CancellableTask sessionControlTask) {
        PendingState sessionGuard = AppleControlConnectionService.sessionGuard;
        sessionGuard.task = sessionControlTask;
        if (sessionGuard.active) {
            return;
        }
        sessionGuard.active = true;
        long owner = sessionGuard.owner + 1L;
        sessionGuard.owner = owner;
        try {
            context.startForegroundService(new Intent(context, AppleControlConnectionService.class).putExtra("owner", owner));
        } catch (RuntimeException exception) {
            // The rollback runs only if the failed generation is still current. A start made by
            // someone else in between is left untouched, and the counter is bumped so the failed
            // generation can never match again.
            PendingState guard = AppleControlConnectionService.sessionGuard;
            if (guard.active && owner == guard.owner) {
                guard.active = false;
                guard.task = null;
                guard.owner = owner + 1L;
            }
            throw exception;
        }
    }
}
