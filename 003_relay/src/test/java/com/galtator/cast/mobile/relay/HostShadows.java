package com.galtator.cast.mobile.relay;

import android.net.Credentials;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketImpl;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;
import org.newsclub.net.unix.AFUNIXSocketCredentials;
import org.newsclub.net.unix.FileDescriptorCast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric shadows (listed in robolectric.properties) that give Android's abstract local
 * sockets, their peer credentials and descriptor passing, and socket descriptors to the relays
 * on this machine through junixsocket and the JDK's own socket descriptors.
 */
public final class HostShadows {
    @Implements(LocalSocket.class)
    public static class LocalSocketShadow {
        AFUNIXSocket socket;

        void attach(AFUNIXSocket socket) {
            this.socket = socket;
            socket.setAncillaryReceiveBufferSize(1024);
        }

        @Implementation protected void connect(LocalSocketAddress address) throws IOException {
            attach(AFUNIXSocket.newInstance());
            socket.connect(AFUNIXSocketAddress.inAbstractNamespace(address.getName()));
        }

        @Implementation protected InputStream getInputStream() throws IOException { return socket.getInputStream(); }

        @Implementation protected OutputStream getOutputStream() throws IOException { return socket.getOutputStream(); }

        @Implementation protected void setSoTimeout(int timeout) throws IOException { socket.setSoTimeout(timeout); }

        @Implementation protected void close() throws IOException { if (socket != null) socket.close(); }

        @Implementation protected void setFileDescriptorsForSend(FileDescriptor[] descriptors) {
            try {
                socket.setOutboundFileDescriptors(descriptors == null ? new FileDescriptor[0] : descriptors);
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }

        @Implementation protected FileDescriptor[] getAncillaryFileDescriptors() throws IOException {
            FileDescriptor[] received = socket.getReceivedFileDescriptors();
            return received == null || received.length == 0 ? null : received;
        }

        @Implementation protected Credentials getPeerCredentials() throws IOException {
            AFUNIXSocketCredentials peer = socket.getPeerCredentials();
            return new Credentials((int) peer.getPid(), (int) peer.getUid(), (int) peer.getGid());
        }
    }

    @Implements(LocalServerSocket.class)
    public static class LocalServerSocketShadow {
        private AFUNIXServerSocket server;

        @Implementation protected void __constructor__(String name) throws IOException {
            server = AFUNIXServerSocket.bindOn(AFUNIXSocketAddress.inAbstractNamespace(name));
        }

        @Implementation protected LocalSocket accept() throws IOException {
            AFUNIXSocket accepted = server.accept();
            LocalSocket socket = new LocalSocket();
            ((LocalSocketShadow) Shadow.extract(socket)).attach(accepted);
            return socket;
        }

        @Implementation protected void close() throws IOException { server.close(); }
    }

    /** A descriptor shared with its socket: dup and close leave the socket's descriptor alone. */
    @Implements(ParcelFileDescriptor.class)
    public static class SocketDescriptorShadow {
        private FileDescriptor descriptor;

        @Implementation protected void __constructor__(FileDescriptor descriptor, FileDescriptor channel) {
            this.descriptor = descriptor;
        }

        @Implementation protected static ParcelFileDescriptor fromSocket(Socket socket) {
            try {
                Field impl = Socket.class.getDeclaredField("impl");
                impl.setAccessible(true);
                Method descriptor = SocketImpl.class.getDeclaredMethod("getFileDescriptor");
                descriptor.setAccessible(true);
                return new ParcelFileDescriptor((FileDescriptor) descriptor.invoke(impl.get(socket)));
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException(error);
            }
        }

        @Implementation protected static ParcelFileDescriptor dup(FileDescriptor original) {
            return new ParcelFileDescriptor(original);
        }

        @Implementation protected FileDescriptor getFileDescriptor() { return descriptor; }

        @Implementation protected int getFd() {
            try {
                return FileDescriptorCast.using(descriptor).as(Integer.class);
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }

        @Implementation protected void close() {}
    }

    private HostShadows() {}
}
