/*
 * Creates a connected AF_UNIX stream socket pair used as a read end and a write end. Buffer
 * enlarging runs before the bridge is built. It tries to grow the write end's send buffer and the
 * read end's receive buffer to 4 MiB, then logs the sizes it reads back.
 */
package com.ixdelin.scrcpy.device.websocket;

import android.system.Os;
import android.system.OsConstants;

import com.ixdelin.scrcpy.StringFog;
import com.ixdelin.scrcpy.util.Ln;

import java.io.FileDescriptor;
import java.io.IOException;

public final class PipeBridge implements FileDescriptorBridge {
    private static final int TARGET_BUFFER_BYTES = 4 * 1024 * 1024;

    public final FileDescriptor readFd;
    public final FileDescriptor writeFd;

    private PipeBridge(FileDescriptor readFd, FileDescriptor writeFd) {
        this.readFd = readFd;
        this.writeFd = writeFd;
    }

    public static PipeBridge create() throws IOException {
        try {
            FileDescriptor fd0 = new FileDescriptor();
            FileDescriptor fd1 = new FileDescriptor();
            Os.socketpair(OsConstants.AF_UNIX, OsConstants.SOCK_STREAM, 0, fd0, fd1);
            int writeSize = enlarge(fd1, OsConstants.SO_SNDBUF);
            int readSize = enlarge(fd0, OsConstants.SO_RCVBUF);
            Ln.i(StringFog.decrypt("", "") + writeSize +
                StringFog.decrypt("", "") + readSize +
                StringFog.decrypt("", "") + "" +
                StringFog.decrypt("", ""));
            // -1 means the size could not be read, so only a known size below 4,194,304 bytes
            // triggers the warning.
            if (writeSize >= 0 && writeSize < TARGET_BUFFER_BYTES) {
                Ln.w(StringFog.decrypt("", "") + writeSize
                        + StringFog.decrypt("", ""));
            }
            return new PipeBridge(fd0, fd1);
        } catch (Exception e) {
            throw new IOException(StringFog.decrypt("", ""), e);
        }
    }

    private static int enlarge(FileDescriptor fd, int option) {
        return enlarge(Os.class, fd, option);
    }

    /**
     * Looks up the socket-option setter and getter by reflection. A missing method or failed call
     * is logged or turned into -1 instead of aborting. Returns the value read back after the
     * attempted set, or -1 when the getter fails or does not return an Integer.
     */
    public static int enlarge(Class<?> os, FileDescriptor fd, int option) {
        try {
            os.getMethod(StringFog.decrypt("", ""), FileDescriptor.class, int.class, int.class, int.class)
                    .invoke(null, fd, OsConstants.SOL_SOCKET, option, TARGET_BUFFER_BYTES);
        } catch (Throwable e) {
            Ln.w(StringFog.decrypt("", "") + e.getMessage());
        }
        try {
            Object size = os.getMethod(StringFog.decrypt("", ""), FileDescriptor.class, int.class, int.class)
                    .invoke(null, fd, OsConstants.SOL_SOCKET, option);
            return size instanceof Integer ? (Integer) size : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    @Override
    public FileDescriptor getWriteFd() {
        return writeFd;
    }

    @Override
    public FileDescriptor getReadFd() {
        return readFd;
    }

    @Override
    public void close() {
        try {
            // Each end is closed in its own try block, so a failure on the read end still lets the
            // write end close.
            if (readFd != null) Os.close(readFd);
        } catch (Exception ignored) {
        }
        try {
            if (writeFd != null) Os.close(writeFd);
        } catch (Exception ignored) {
        }
    }
}
