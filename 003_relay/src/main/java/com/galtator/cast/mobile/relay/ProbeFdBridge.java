package com.galtator.cast.mobile.relay;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Hands a relay's socket to a running KernelProbe, as KernelProbe.accept expects it. */
public final class ProbeFdBridge {
    /**
     * The .peer file beside the jar names the probe: its abstract socket name and its 32-hex
     * token, separated by white space. Returns null when there is no such file.
     */
    public static String[] readPeer(File file) throws IOException {
        if (!file.isFile()) return null;
        String[] peer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim().split("\\s+");
        if (peer.length != 2) throw new IOException("PROBE_PEER");
        return peer;
    }

    /**
     * Connects to the probe, sends the token with the descriptor attached and waits for the
     * probe's reply 1. The returned socket stays open while the probe samples; closing it stops
     * the probe.
     */
    public static LocalSocket offer(FileDescriptor descriptor, String[] peer) throws IOException {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(peer[0], LocalSocketAddress.Namespace.ABSTRACT));
            socket.setSoTimeout(3_000);
            socket.setFileDescriptorsForSend(new FileDescriptor[]{descriptor});
            socket.getOutputStream().write(peer[1].getBytes(StandardCharsets.US_ASCII));
            socket.setFileDescriptorsForSend(null);
            if (socket.getInputStream().read() != 1) throw new IOException("PROBE_REFUSED");
            return socket;
        } catch (IOException | RuntimeException error) {
            socket.close();
            throw error;
        }
    }

    private ProbeFdBridge() {}
}
