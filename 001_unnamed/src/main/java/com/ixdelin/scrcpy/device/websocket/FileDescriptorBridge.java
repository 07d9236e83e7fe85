package com.ixdelin.scrcpy.device.websocket;

import java.io.FileDescriptor;

/** A pair of file descriptors that carries a stream: one end to write, one to read. */
public interface FileDescriptorBridge {
    FileDescriptor getWriteFd();

    FileDescriptor getReadFd();

    void close();
}
