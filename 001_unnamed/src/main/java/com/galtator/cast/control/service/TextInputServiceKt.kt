@file:JvmName("TextInputServiceKt")

package com.galtator.cast.control.service

import android.view.KeyEvent

internal fun injectClipboardText(
    text: String,
    setClipboardText: (String) -> Unit,
    pressPasteKey: () -> Boolean,
    scheduleCleanup: (String) -> Unit,
): Int{

    setClipboardText(text)
    return try {
        if (pressPasteKey()) text.length else 0
    } finally {
        scheduleCleanup(text)
    }
}

internal fun injectTextWithSelection(
    text: String,
    replaceAll: Boolean,
    injectKeyEvent: (Int, Int, Int) -> Boolean,
    injectByKeyMap: (String) -> Int,
    injectByClipboard: (String) -> Int,
): Int {

    if (replaceAll) {
        // Ctrl+A; the key-up is always sent, even if the key-down throws
        var released = false
        val pressed = try {
            injectKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON)
        } finally {
            released = injectKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON)
        }
        if (!pressed || !released) return 0
    }
    // Plain ASCII text goes through the key map, everything else through the clipboard
    return if (!replaceAll && text.all { it.code <= 127 }) injectByKeyMap(text) else injectByClipboard(text)
}
