/*
 * Collects text up to a fixed character limit and drops the overflow. It records that it dropped
 * text, so text() can add a decoded suffix.
 */
package com.galtator.cast.control.service

import unnamed.StringDecoder
import unnamed.Text

class BoundedTextSink(
    private val limit: Int = 1048576,
) {
    private val value = StringBuilder(Math.min(limit, 4096))
    private var truncated = false

    @Synchronized
    fun append(chars: CharArray, count: Int) {
        // The result is clamped at zero. For example, with limit 10, length 8 and count 5, only 2
        // chars are kept and truncated is set.
        val remaining = (limit - value.length).coerceAtLeast(0)
        val accepted = Math.min(count, remaining)
        if (accepted > 0) value.append(chars, 0, accepted)
        if (accepted < count) truncated = true
    }

    @Synchronized
    fun getRetainedLength(): Int = value.length

    @Synchronized
    fun text(): String = value.toString() + if (truncated) StringDecoder.decode(Text.unpack(""), Text.unpack("")) else ""
}
