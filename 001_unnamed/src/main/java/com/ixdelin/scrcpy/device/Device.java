package com.ixdelin.scrcpy.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.ixdelin.scrcpy.FakeContext;

/** Screen power, input injection, keep-awake and clipboard of the device. */
public final class Device {
    public static final int INJECT_MODE_ASYNC = 0;
    public static final int INJECT_MODE_WAIT_FOR_RESULT = 1;
    public static final int INJECT_MODE_WAIT_FOR_FINISH = 2;

    private Device() {
    }

    private static <T> T service(Class<T> type) {
        return FakeContext.get().getSystemService(type);
    }

    public static boolean isScreenOn(int displayId) {
        return service(PowerManager.class).isInteractive();
    }

    public static boolean injectEvent(InputEvent event, int displayId, int injectMode) {
        if (displayId != 0) {
            event.setDisplayId(displayId);
        }
        return service(InputManager.class).injectInputEvent(event, injectMode);
    }

    public static boolean injectKeyEvent(int action, int keyCode, int repeat, int metaState, int displayId, int injectMode) {
        long now = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(now, now, action, keyCode, repeat, metaState, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0,
                InputDevice.SOURCE_KEYBOARD);
        return injectEvent(event, displayId, injectMode);
    }

    public static boolean pressReleaseKeycode(int keyCode, int displayId, int injectMode) {
        return injectKeyEvent(KeyEvent.ACTION_DOWN, keyCode, 0, 0, displayId, injectMode)
                && injectKeyEvent(KeyEvent.ACTION_UP, keyCode, 0, 0, displayId, injectMode);
    }

    public static boolean supportsKeepActive() {
        return true;
    }

    /** Reports user activity so that the screen does not time out. */
    @SuppressWarnings("deprecation")
    public static boolean keepActive(int displayId) {
        try {
            service(PowerManager.class).userActivity(SystemClock.uptimeMillis(), false);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String getClipboardText() {
        ClipData clip = service(ClipboardManager.class).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /** The second argument is taken as the callers give it; the clip is set either way. */
    public static boolean setClipboardText(String text, boolean ignored) {
        service(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public static void clearClipboardText() {
        service(ClipboardManager.class).clearPrimaryClip();
    }
}
