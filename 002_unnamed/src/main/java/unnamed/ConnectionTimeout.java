package unnamed;

import java.net.HttpURLConnection;

/**
 * Scheduled by EventUploader when a request starts: if the request is still running when the delay
 * ends (10 seconds for a page log, 60 for an envelope), its connection is cut.
 */
public final class ConnectionTimeout implements Runnable {
    public final HttpURLConnection connection;
    public final int kind;

    public ConnectionTimeout(HttpURLConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        connection.disconnect();
    }
}
