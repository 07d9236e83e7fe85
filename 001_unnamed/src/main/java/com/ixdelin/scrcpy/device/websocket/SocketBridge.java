/*
 * Wraps a ParcelFileDescriptor socket pair. Reads and writes both use the client end, while the
 * other end is exposed through getServerPfd. close shuts both ends and ignores errors on each, so
 * a failure on one still closes the other.
 */
package com.ixdelin.scrcpy.device.websocket;

import android.os.ParcelFileDescriptor;

import com.ixdelin.scrcpy.StringFog;

import java.io.FileDescriptor;
import java.io.IOException;

public final class SocketBridge implements FileDescriptorBridge {

    private final ParcelFileDescriptor serverPfd;
    private final ParcelFileDescriptor clientFd;

    private SocketBridge(ParcelFileDescriptor serverPfd, ParcelFileDescriptor clientFd) {
        this.serverPfd = serverPfd;
        this.clientFd = clientFd;
    }

    public static SocketBridge create() throws IOException {
        try {
            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
            ParcelFileDescriptor serverFd = pair[0];
            ParcelFileDescriptor clientFd = pair[1];
            return new SocketBridge(serverFd, clientFd);
        } catch (Exception e) {
            throw new IOException(StringFog.decrypt("", ""), e);
        }
    }

    @Override
    public FileDescriptor getWriteFd() {
        // Reads and writes share this one descriptor because each end of a socket pair is
        // bidirectional.
        return clientFd.getFileDescriptor();
    }

    @Override
    public FileDescriptor getReadFd() {
        return clientFd.getFileDescriptor();
    }

    public ParcelFileDescriptor getServerPfd() {
        return serverPfd;
    }

    @Override
    public void close() {
        try {
            if (serverPfd != null) serverPfd.close();
        } catch (Exception ignored) {}
        try {
            if (clientFd != null) clientFd.close();
        } catch (Exception ignored) {}
    }
}
