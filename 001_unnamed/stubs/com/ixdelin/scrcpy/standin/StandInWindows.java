package com.ixdelin.scrcpy.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/*
 * Stands in for the window manager's window list as a device reports it (the window-infos
 * listener of Android 14+ and the window dumps of older releases): the visible windows of a
 * display, top first, each with its package and whether it carries FLAG_SECURE.
 */
public final class StandInWindows {
    public static final class Window {
        public final int displayId;
        public final String packageName;
        public final boolean secure;

        public Window(int displayId, String packageName, boolean secure) {
            this.displayId = displayId;
            this.packageName = packageName;
            this.secure = secure;
        }
    }

    private static final List<Consumer<List<Window>>> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile List<Window> windows = new ArrayList<>();

    private StandInWindows() {
    }

    public static List<Window> current() {
        return windows;
    }

    public static void register(Consumer<List<Window>> listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(Consumer<List<Window>> listener) {
        LISTENERS.remove(listener);
    }

    /** The device's windows changed. */
    public static void set(List<Window> next) {
        windows = new ArrayList<>(next);
        for (Consumer<List<Window>> listener : LISTENERS) {
            listener.accept(windows);
        }
    }
}
