package com.ixdelin.scrcpy.wrappers;

public final class ServiceManager {
    private static ActivityManager activityManager;

    private ServiceManager() {
    }

    public static synchronized ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }
}
