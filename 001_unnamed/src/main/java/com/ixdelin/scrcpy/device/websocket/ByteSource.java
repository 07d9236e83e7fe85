/*
 * Reads up to length bytes into buffer at offset and returns the count read.
 */
package com.ixdelin.scrcpy.device.websocket;

import android.system.ErrnoException;

import java.io.InterruptedIOException;

public interface ByteSource {
    int read(byte[] buffer, int offset, int length) throws ErrnoException, InterruptedIOException;
}
