/*
 * Splits the child argv into the values this service reads itself and the arguments handed on to
 * scrcpy.
 */
package com.galtator.cast.control.service

import unnamed.StringDecoder
import unnamed.Text

/**
 * Parser for the argv handed to [ScreencastChildMain].
 *
 * `scrcpyArgs` contains every argv entry that is **not** one of the child-only
 * flags, preserving original order, so it can be handed on to
 * [com.ixdelin.scrcpy.Options.parse].
 */
internal data class ScreencastChildArgs(
    val sessionId: String,
    val detectSecure: Boolean,
    val detectScreen: Boolean,
    val scrcpyArgs: List<String>,
) {
    companion object {
        fun parse(args: Array<String>): ScreencastChildArgs {
            // Only entries with an '=' after the first character become pairs, so "x=1" yields x→1
            // while "=1" and "x" are skipped; for repeated keys toMap keeps the last one, so "a=1
            // a=2" gives a→2.
            val flags = args.mapNotNull { arg ->
                val eq = arg.indexOf('=')
                if (eq <= 0) {
                    null
                } else {
                    arg.substring(0, eq) to arg.substring(eq + 1)
                }
            }.toMap()

            // A switch is true only when its value equals one of the two accepted decoded
            // spellings; an absent key gives null, which matches neither, so the switch is false.
            fun flag(name: String): Boolean =
                flags[name] == StringDecoder.decode(Text.unpack(""), Text.unpack("")) ||
                    flags[name] == StringDecoder.decode(Text.unpack(""), Text.unpack(""))

            val sessionId = flags[StringDecoder.decode(Text.unpack(""), Text.unpack(""))]
                ?.trim()
                .orEmpty()
            // A missing or all-whitespace id makes parse throw IllegalArgumentException, so
            // nothing is started without one.
            require(sessionId.isNotEmpty()) { StringDecoder.decode(Text.unpack(""), Text.unpack("")) }

            val reservedKeys = setOf(
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
                StringDecoder.decode(Text.unpack(""), Text.unpack("")),
            )
            // Uses the same split as above, so an entry is dropped only when its text before the
            // first '=' is a reserved key; entries without '=' and unreserved flags pass through
            // in order.
            val scrcpyArgs = args.filterNot { arg ->
                val eq = arg.indexOf('=')
                eq > 0 && arg.substring(0, eq) in reservedKeys
            }

            return ScreencastChildArgs(
                sessionId = sessionId,
                detectSecure = flag(StringDecoder.decode(Text.unpack(""), Text.unpack(""))),
                detectScreen = flag(StringDecoder.decode(Text.unpack(""), Text.unpack(""))),
                scrcpyArgs = scrcpyArgs,
            )
        }
    }
}
