package com.ixdelin.scrcpy.util;

import android.util.Log;

/** Log to the Android log and to the console (the daemon runs from a shell). */
public final class Ln {
    private static final String TAG = "vcs";

    private Ln() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
        System.out.println("DEBUG: " + message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
        System.out.println("INFO: " + message);
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
        System.out.println("WARN: " + message);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }

    public static void w(String message) {
        w(message, null);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
        System.out.println("ERROR: " + message);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }

    public static void e(String message) {
        e(message, null);
    }
}
