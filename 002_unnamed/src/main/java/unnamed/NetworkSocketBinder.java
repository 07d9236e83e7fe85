/*
 * Binds a given Socket to one Android Network, so that its traffic uses that network, and returns
 * Unit. Both mode branches do the same thing.
 */
package unnamed;

import android.net.Network;

import java.net.Socket;

import kotlin.Unit;

public final class NetworkSocketBinder implements ConnectionFactory {
    public final int mode;
    public final Network network;

    public NetworkSocketBinder(Network network, int mode) {
        this.mode = mode;
        this.network = network;
    }

    @Override
    public final Object openConnection2(Object socket) {
        try {
            switch (this.mode) {
                case 0:
                    Socket socket2 = (Socket) socket;
                    // getClass throws NullPointerException on a null socket before any binding
                    // happens.
                    socket2.getClass();
                    this.network.bindSocket(socket2);
                    return Unit.INSTANCE;
                default:
                    Socket socket3 = (Socket) socket;
                    socket3.getClass();
                    this.network.bindSocket(socket3);
                    return Unit.INSTANCE;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it, by casting it to an
     * inferred unchecked type; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
