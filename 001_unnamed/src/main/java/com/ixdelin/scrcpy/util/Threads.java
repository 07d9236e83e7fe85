package com.ixdelin.scrcpy.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

public final class Threads {
    private Threads() {
    }

    /** Body of a task run on another thread: its result goes to result[0], its failure to errors[0]; done releases the semaphore. */
    public static void a(Object[] result, Callable task, Throwable[] errors, Semaphore done) {
        try {
            result[0] = task.call();
        } catch (Throwable t) {
            errors[0] = t;
        } finally {
            done.release();
        }
    }
}
