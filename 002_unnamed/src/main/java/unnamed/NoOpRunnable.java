/*
 * A Runnable whose constructor ignores its arguments and whose run does nothing.
 */
package unnamed;

public final class NoOpRunnable implements Runnable {
    public NoOpRunnable(SocketSource source, int i) {
    }

    @Override
    public final void run() {
    }
}
