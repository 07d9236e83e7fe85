/*
 * Reads the focused window's secure state from up to three dumps. If the focus dump lacks the
 * focus field, a second dump is parsed instead. The parsed name, even null, goes to
 * onFocusFallback, and null outputs count as empty.
 */
package com.galtator.cast.control.service

import unnamed.Zk
import unnamed.cm

internal object LegacyFocusedWindowReader {
    /** Reads the focused window's secure state through [runDump]. */
    fun read(
        runDump: (String) -> String?,
        onFocusFallback: (String?) -> Unit,
    ): SecureWindowState {
        val focusLine = runDump(Zk.a(cm.f(""), cm.f(""))).orEmpty()
        val windowsDump = if (SecureWindowParse.hasFocusField(focusLine)) {
            focusLine
        } else {
            runDump(Zk.a(cm.f(""), cm.f(""))).orEmpty()
        }
        val focus = SecureWindowParse.parseFocusName(windowsDump)
        onFocusFallback(focus)
        if (focus == null) return SecureWindowState.UNKNOWN
        // The parsed focus name itself is the argument for this dump.
        val windowDetails = runDump(focus).orEmpty()
        return SecureWindowParse.parseSecureState(windowDetails)
    }
}
