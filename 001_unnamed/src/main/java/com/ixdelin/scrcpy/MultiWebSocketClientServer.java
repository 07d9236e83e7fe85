package com.ixdelin.scrcpy;

import android.system.ErrnoException;
import android.system.Os;

import com.ixdelin.scrcpy.control.Controller;
import com.ixdelin.scrcpy.control.ScreenMessageBroadcaster;
import com.ixdelin.scrcpy.control.SecureMessageBroadcaster;
import com.ixdelin.scrcpy.device.Size;
import com.ixdelin.scrcpy.device.websocket.BroadcastingWebSocketServer;
import com.ixdelin.scrcpy.device.websocket.PipeBridge;
import com.ixdelin.scrcpy.device.websocket.StreamPump;
import com.ixdelin.scrcpy.standin.StandInScreenEncoder;
import com.ixdelin.scrcpy.util.Ln;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;

/**
 * One screencast: the video, audio and control websocket servers of one session.
 * The screen encoder writes { codec i32 | width i32 | height i32 } and then
 * { ptsAndFlags i64 | size i32 | payload } packets into a pipe; a StreamPump reads the pipe
 * and broadcasts them to the video clients. Control messages go to a Controller.
 */
public final class MultiWebSocketClientServer {
    private static final long FLAG_CONFIG = 1L << 63;
    private static final long FLAG_KEY_FRAME = 1L << 62;
    private static final int CODEC_META_BYTES = 12;
    private static final int CODEC_H264 = 0x68323634;
    private static final long START_TIMEOUT_MS = 5000;

    private final Options options;
    private BroadcastingWebSocketServer video;
    private BroadcastingWebSocketServer audio;
    private BroadcastingWebSocketServer control;
    private StandInScreenEncoder encoder;
    private PipeBridge videoBridge;
    private Controller controller;
    private Thread encoderThread;
    private Thread pumpThread;
    private Thread controlThread;

    public MultiWebSocketClientServer(Options options) {
        this.options = options;
    }

    public synchronized void start() throws IOException {
        encoder = new StandInScreenEncoder(1080, 1920, 30, 60);
        controller = new Controller(0, new Size(encoder.getWidth(), encoder.getHeight()));
        video = new BroadcastingWebSocketServer(StringFog.decrypt("", ""), options.getVideoPort());
        audio = new BroadcastingWebSocketServer(StringFog.decrypt("", ""), options.getAudioPort());
        control = new BroadcastingWebSocketServer(StringFog.decrypt("", ""), options.getControlPort());
        video.setKeyFrameRequester(encoder::requestKeyFrame);
        control.setWriteCallback(controller);
        control.setSendCachedFrame(false);
        control.setOnClientConnectedListener((channel, first) -> {
            SecureMessageBroadcaster.sendCurrent(control);
            ScreenMessageBroadcaster.sendCurrent(control);
        });
        for (BroadcastingWebSocketServer server : new BroadcastingWebSocketServer[]{video, audio, control}) {
            server.start();
        }
        for (BroadcastingWebSocketServer server : new BroadcastingWebSocketServer[]{video, audio, control}) {
            server.awaitStartedOrThrow(START_TIMEOUT_MS);
        }
        SecureMessageBroadcaster.register(control);
        ScreenMessageBroadcaster.register(control);

        videoBridge = PipeBridge.create();
        FileDescriptor readFd = videoBridge.getReadFd();
        FileDescriptor writeFd = videoBridge.getWriteFd();
        encoderThread = thread(() -> encode(writeFd), StringFog.decrypt("", ""));
        pumpThread = thread(() -> pump(readFd), StringFog.decrypt("", ""));
        controlThread = thread(() -> Controller.b(controller), StringFog.decrypt("", ""));
    }

    private static Thread thread(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void encode(FileDescriptor out) {
        try {
            writeFully(out, ByteBuffer.allocate(CODEC_META_BYTES)
                    .putInt(CODEC_H264).putInt(encoder.getWidth()).putInt(encoder.getHeight()).array());
            while (!Thread.currentThread().isInterrupted()) {
                StandInScreenEncoder.Packet packet = encoder.next();
                long ptsAndFlags = packet.ptsUs
                        | (packet.config ? FLAG_CONFIG : 0)
                        | (packet.keyFrame ? FLAG_KEY_FRAME : 0);
                writeFully(out, ByteBuffer.allocate(12 + packet.data.length)
                        .putLong(ptsAndFlags).putInt(packet.data.length).put(packet.data).array());
            }
        } catch (InterruptedException | InterruptedIOException e) {
            Thread.currentThread().interrupt();
        } catch (ErrnoException e) {
            Ln.w(StringFog.decrypt("", "") + e.getMessage());
        }
    }

    private static void writeFully(FileDescriptor fd, byte[] data) throws ErrnoException, InterruptedIOException {
        int off = 0;
        while (off < data.length) {
            off += Os.write(fd, data, off, data.length - off);
        }
    }

    private void pump(FileDescriptor in) {
        try {
            new StreamPump((buffer, offset, length) -> Os.read(in, buffer, offset, length))
                    .pump(video, StringFog.decrypt("", ""), 0, CODEC_META_BYTES, true);
        } catch (ErrnoException | InterruptedIOException e) {
            Ln.w(StringFog.decrypt("", "") + e.getMessage());
        }
    }

    /** Starts the capture over: the clients get a new header and wait for the next key frame. */
    public synchronized void resetVideoCapture(String reason) {
        Ln.i(StringFog.decrypt("", "") + reason);
        if (video == null) return;
        video.reset();
        encoder.reset();
    }

    public synchronized void stop() {
        if (video == null) return;
        SecureMessageBroadcaster.unregister(control);
        ScreenMessageBroadcaster.unregister(control);
        Controller.c(controller);
        for (Thread thread : new Thread[]{encoderThread, controlThread}) {
            if (thread != null) thread.interrupt();
        }
        if (videoBridge != null) videoBridge.close();
        for (BroadcastingWebSocketServer server : new BroadcastingWebSocketServer[]{video, audio, control}) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        video = null;
    }
}
