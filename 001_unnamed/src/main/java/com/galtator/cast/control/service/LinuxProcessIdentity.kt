/*
 * Holds a Linux process's pid, start tick count and NUL-separated command line. It decides whether
 * another snapshot is the same screencast child by comparing the pid, the start ticks and the
 * command-line arguments.
 */
package com.galtator.cast.control.service

import unnamed.Zk
import unnamed.cm

data class LinuxProcessIdentity(
    val pid: Long,
    val startTicks: Long,
    val cmdline: String,
) {
    fun isSameScreencastChild(other: LinuxProcessIdentity): Boolean {
        val thisArgv = cmdline.split('\u0000').filter { it.isNotEmpty() }
        val otherArgv = other.cmdline.split('\u0000').filter { it.isNotEmpty() }
        // singleOrNull yields null when zero or several arguments match. An ambiguous command line
        // therefore never counts as the same child.
        val screencastArg = thisArgv.singleOrNull {
            it.contains(Zk.a(cm.f(""), cm.f("")))
        }
        return screencastArg != null &&
            pid == other.pid &&
            startTicks == other.startTicks &&
            thisArgv.contains(Zk.a(cm.f(""), cm.f(""))) &&
            otherArgv.contains(Zk.a(cm.f(""), cm.f(""))) &&
            otherArgv.contains(screencastArg)
    }
}
