package unnamed;

import android.net.Network;

import java.io.IOException;
import java.net.Socket;

/**
 * Prepares each probe socket of a scan: when the scan picked a Wi-Fi or Ethernet network, the
 * socket is bound to it, so probes leave through the local network even when another is default.
 */
public final class ChannelCallback implements ConnectionFactory {
    public final AdbConnector connector;
    public final int kind;

    public ChannelCallback(AdbConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public final Object openConnection2(Object value) {
        Network network = this.connector.network;
        if (network != null) {
            try {
                network.bindSocket((Socket) value);
            } catch (IOException e) {
                throw new IllegalStateException("NETWORK_UNAVAILABLE", e);
            }
        }
        return value;
    }
}
