package unnamed;

import android.content.SharedPreferences;

import kotlin.Unit;

public final class CoroutineStateMachine implements SuspendFunction2 {
    public final int kind;
    public final AppleHidController controller;

    public CoroutineStateMachine(AppleHidController appleHidController, int kind) {
        this.kind = kind;
        this.controller = appleHidController;
    }

    @Override // unnamed.SuspendFunction2
    public final Object invoke(Object first, Object second) {
        // kind 1 writes a preference; every other value, including 0, posts the runnable on the
        // controller handler after the given delay.
        switch (this.kind) {
            case 0:
                Runnable runnable = (Runnable) first;
                long longValue = ((Long) second).longValue();
                this.controller.handler.postDelayed(runnable, longValue);
                return Unit.INSTANCE;
            case 1:
                String key = (String) first;
                String value = (String) second;
                SharedPreferences.Editor edit = this.controller.preferences.edit();
                // A null value deletes the key rather than storing null.
                if (value == null) {
                    edit.remove(key);
                } else {
                    edit.putString(key, value);
                }
                // apply() writes asynchronously, so the change is not confirmed on disk when this
                // returns.
                edit.apply();
                return Unit.INSTANCE;
            default:
                Runnable runnable2 = (Runnable) first;
                long longValue2 = ((Long) second).longValue();
                this.controller.handler.postDelayed(runnable2, longValue2);
                return Unit.INSTANCE;
        }
    }
}
