package com.ixdelin.scrcpy.wrappers;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.scrcpy.FakeContext;
import com.ixdelin.scrcpy.StringFog;
import com.ixdelin.scrcpy.util.Ln;

public final class ActivityManager {
    ActivityManager() {
    }

    /** Returns 0 when the activity was started, a negative value when it could not be. */
    public int startActivity(Intent intent) {
        try {
            FakeContext.get().startActivity(intent);
            return 0;
        } catch (RuntimeException e) {
            Ln.e(StringFog.decrypt("", ""), e);
            return -1;
        }
    }

    public void forceStopPackage(String packageName) {
        ((android.app.ActivityManager) FakeContext.get().getSystemService(Context.ACTIVITY_SERVICE))
                .forceStopPackage(packageName);
    }
}
