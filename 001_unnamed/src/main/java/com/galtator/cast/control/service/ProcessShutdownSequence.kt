/*
 * Runs the beforeHalt hook and then passes the exit code to haltProcess; if the hook throws, the
 * halt is skipped.
 */
package com.galtator.cast.control.service

public class ProcessShutdownSequence(
    private val beforeHalt: () -> Unit,
    private val haltProcess: (Int) -> Unit,
) {
    public fun run(exitCode: Int = 0) {
        beforeHalt()
        haltProcess(exitCode)
    }
}
