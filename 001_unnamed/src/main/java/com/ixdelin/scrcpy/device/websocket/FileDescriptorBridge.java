package com.ixdelin.scrcpy.device.websocket;

import java.io.FileDescriptor;

// a pair of file descriptors a stream is written into and read back from (a pipe or a socket pair)
public interface FileDescriptorBridge {
    FileDescriptor getWriteFd();

    FileDescriptor getReadFd();

    void close();
}
