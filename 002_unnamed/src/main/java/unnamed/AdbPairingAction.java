/*
 * Pairs with a wireless ADB host using a pairing code over a new socket, saves the pairing record
 * that comes back, and then continues the session's pairing with that record. The session arrives
 * as the invoke argument. Cancellation is checked after the socket is created and again after the
 * pairing exchange.
 */
package unnamed;

import android.content.Context;

import java.net.Socket;

public final class AdbPairingAction implements Handle {
    public final String hostKey;

    public final long codeLength;

    public final String pairingCode;

    public final FileConstants connection;

    public final long portNumber;

    public AdbPairingAction(String hostKey, long codeLength, String pairingCode, FileConstants connection, long portNumber) {
        this.hostKey = hostKey;
        this.codeLength = codeLength;
        this.pairingCode = pairingCode;
        this.connection = connection;
        this.portNumber = portNumber;
    }

    @Override
    public final Object invoke(Object obj) {
        NonEmptyAtIndex session = (NonEmptyAtIndex) obj;
        session.getClass();
        session.postStatus("pairing");
        KeyState keyState = new KeyState(true);
        Socket socket = session.socket = new Socket();
        session.checkCancelled();
        PairingConnection pairing = new PairingConnection(socket, keyState);
        byte[] codeBytes = this.pairingCode.getBytes(Charsets.UTF_8);
        // The code length is stored as a long but passed as an int.
        String pair = pairing.pair(this.hostKey, codeBytes, (int) this.codeLength);
        session.checkCancelled();
        Context context = this.connection.context;
        // commit() writes synchronously. It stores the record under "paired:" plus the host key
        // and drops any "paired-id:" entry for that host, so the session's pairing step only runs
        // once the write has succeeded.
        if (context.getSharedPreferences("wireless_adb", 0).edit().putString("paired:".concat(this.hostKey), pair).remove("paired-id:".concat(this.hostKey)).commit()) {
            return session.pair(this.hostKey, (int) this.portNumber, (String) null, true, pair);
        }
        ErrorLog.fail("PAIR_SAVE_FAILED");
        return null;
    }
}
