package com.ixdelin.scrcpy;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/** The context the daemon runs with: the process's application, else the system context. */
public final class FakeContext extends ContextWrapper {
    public static final String PACKAGE_NAME = StringFog.decrypt("", "");

    private static FakeContext instance;

    private FakeContext(Context base) {
        super(base);
    }

    public static synchronized FakeContext get() {
        if (instance == null) {
            Application app = ActivityThread.currentApplication();
            instance = new FakeContext(app != null ? app : ActivityThread.currentActivityThread().getSystemContext());
        }
        return instance;
    }
}
