package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** A control, video or audio channel over an ADB tcp: forward, its WebSocket session already upgraded. */
public final class AdbStreamChannel implements ControlChannel3 {
    public final AdbStream stream;
    public final ControlSession session;
    public final InputStream input;

    public AdbStreamChannel(AdbStream stream, ControlSession session) {
        this.stream = stream;
        this.session = session;
        this.input = session;
    }

    @Override
    public final ControlSession getControl() {
        return session;
    }

    @Override
    public final void write(byte[] data) throws IOException {
        session.writeFrame(2, data);
    }

    @Override
    public final void sendAll(ArrayList frames) throws IOException {
        session.writeFrames((byte[][]) frames.toArray(new byte[0][]));
    }

    @Override
    public final void close() {
        stream.close();
    }
}
