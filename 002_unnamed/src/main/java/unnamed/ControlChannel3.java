package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/** A control channel of a cast session (direct relay or ADB forward) to the daemon's control socket. */
public interface ControlChannel3 extends AutoCloseable {
    ControlSession getControl();

    void write(byte[] data) throws IOException;

    void sendAll(ArrayList frames) throws IOException;

    @Override
    void close();
}
