package com.ixdelin.scrcpy;

import android.app.ActivityThread;
import android.os.Looper;

/** Gives the app_process a main looper and an ActivityThread, which the framework services expect. */
public final class Workarounds {
    private Workarounds() {
    }

    public static void apply() {
        if (Looper.getMainLooper() == null) {
            Looper.prepareMainLooper();
        }
        if (ActivityThread.currentActivityThread() == null) {
            ActivityThread.systemMain();
        }
    }
}
