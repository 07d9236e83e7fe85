package com.ixdelin.scrcpy;

import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: Os.socketpair/read/write/close over JVM pipes (the JVM has no libcore natives). */
@Implements(Os.class)
public class SocketPairShadow {
    private static final Map<FileDescriptor, Pipe.SourceChannel> IN = new ConcurrentHashMap<>();
    private static final Map<FileDescriptor, Pipe.SinkChannel> OUT = new ConcurrentHashMap<>();

    @Implementation
    protected static void socketpair(int domain, int type, int protocol, FileDescriptor a, FileDescriptor b) throws IOException {
        Pipe ab = Pipe.open();
        Pipe ba = Pipe.open();
        OUT.put(a, ab.sink());
        IN.put(b, ab.source());
        OUT.put(b, ba.sink());
        IN.put(a, ba.source());
    }

    @Implementation
    protected static int read(FileDescriptor fd, byte[] buffer, int offset, int count) {
        try {
            return Math.max(0, IN.get(fd).read(ByteBuffer.wrap(buffer, offset, count)));
        } catch (IOException | NullPointerException e) {
            return 0;
        }
    }

    @Implementation
    protected static int write(FileDescriptor fd, byte[] buffer, int offset, int count) throws IOException {
        return OUT.get(fd).write(ByteBuffer.wrap(buffer, offset, count));
    }

    @Implementation
    protected static void close(FileDescriptor fd) throws IOException {
        Pipe.SourceChannel in = IN.remove(fd);
        Pipe.SinkChannel out = OUT.remove(fd);
        if (in != null) in.close();
        if (out != null) out.close();
    }
}
