package com.galtator.cast.control.service

import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.ixdelin.scrcpy.control.KeyComposition
import com.ixdelin.scrcpy.device.Device
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import unnamed.StringDecoder
import unnamed.Text

object TextInputService {
    private val lock = Any()

    private var cleanupGeneration = 0L
    private var pendingCleanup: ScheduledFuture<*>? = null

    private val charMap: KeyCharacterMap by lazy {
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
    }

    /**
     * Clipboard paste.
     * Works for arbitrary unicode (CJK, emoji, etc.)
     */
    private fun injectByClipboard(text: String): Int =
        injectClipboardText(
            text = text,
            setClipboardText = { Device.setClipboardText(it, true) },
            pressPasteKey = { Device.pressReleaseKeycode(KeyEvent.KEYCODE_PASTE, 0, 2) },
            scheduleCleanup = ::scheduleCleanup,
        )

   /**
     * KeyCharacterMap key-event injection; returns the number of characters whose events were all injected.
     */
    private fun injectByKeyMap(text: String): Int =
        text.count { ch ->
            charMap.getEvents(
                KeyComposition.decompose(ch)?.toCharArray() ?: charArrayOf(ch)
            )?.all { event ->
                Device.injectEvent(event, 0, 2)
            } == true
        }

    private val cleanupExecutor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, StringDecoder.decode(Text.text(""), Text.text(""))).apply { isDaemon = true }
    }

   /**
     * Schedule clipboard cleanup after a delay, so the paste operation
     * has time to consume the content. The clipboard is only cleared if it
     * still holds the injected text and no newer cleanup was scheduled.
     */
    private fun scheduleCleanup(injectedText: String) {
        cleanupGeneration++
        val generation = cleanupGeneration
        pendingCleanup?.cancel(false)
        pendingCleanup = cleanupExecutor.schedule({
            synchronized(lock) {
                if (generation == cleanupGeneration && Device.getClipboardText() == injectedText) {
                    Device.clearClipboardText()
                }
            }
        }, CLEAR_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    fun inject(text: String, replaceAll: Boolean = false): Int =
        synchronized(lock) {
            injectTextWithSelection(
                text = text,
                replaceAll = replaceAll,
                injectKeyEvent = { action, keyCode, metaState ->
                    Device.injectKeyEvent(action, keyCode, 0, metaState, 0, 2)
                },
                injectByKeyMap = ::injectByKeyMap,
                injectByClipboard = ::injectByClipboard,
            )
        }

    private const val CLEAR_DELAY_MS = 500L
}
