package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** Robolectric shadows (listed in robolectric.properties) giving Android's abstract local sockets to the tests through junixsocket. */
public final class LocalSocketShadows {
    @Implements(LocalSocket.class)
    public static class LocalSocketShadow {
        AFUNIXSocket socket;

        @Implementation protected void connect(LocalSocketAddress address) throws IOException {
            socket = AFUNIXSocket.newInstance();
            socket.connect(AFUNIXSocketAddress.inAbstractNamespace(address.getName()));
        }

        @Implementation protected InputStream getInputStream() throws IOException { return socket.getInputStream(); }

        @Implementation protected OutputStream getOutputStream() throws IOException { return socket.getOutputStream(); }

        @Implementation protected void setSoTimeout(int timeout) throws IOException { socket.setSoTimeout(timeout); }

        @Implementation protected void close() throws IOException { if (socket != null) socket.close(); }
    }

    @Implements(LocalServerSocket.class)
    public static class LocalServerSocketShadow {
        private AFUNIXServerSocket server;

        @Implementation protected void __constructor__(String name) throws IOException {
            server = AFUNIXServerSocket.bindOn(AFUNIXSocketAddress.inAbstractNamespace(name));
        }

        @Implementation protected LocalSocket accept() throws IOException {
            LocalSocket socket = new LocalSocket();
            ((LocalSocketShadow) Shadow.extract(socket)).socket = server.accept();
            return socket;
        }

        // No descriptor to shut down here: close() below wakes accept().
        @Implementation protected FileDescriptor getFileDescriptor() { return null; }

        @Implementation protected void close() throws IOException { server.close(); }
    }

    private LocalSocketShadows() {}
}
