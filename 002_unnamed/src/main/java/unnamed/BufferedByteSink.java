/*
 * Wraps an AdbStream resource and a ControlSession, sends byte payloads through the session as
 * frames, and closes the resource. A single write sends a type-2 frame while holding the session's
 * monitor. sendAll copies the list into a byte[][] and passes it to writeFrames, taking no lock
 * here. close picks its shutdown path by the runtime type of the resource.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class BufferedByteSink implements ControlChannel3 {
    public final AdbStream resource;
    public final ControlSession channel;

    public BufferedByteSink(AdbStream resource, ControlSession channel) {
        this.resource = resource;
        this.channel = channel;
    }

    @Override
    public final ControlSession getControl() {
        return this.channel;
    }

    @Override
    public final void sendAll(ArrayList buffers) throws IOException {
        byte[][] byteArray = (byte[][]) buffers.toArray(new byte[0][]);
        this.channel.writeFrames(byteArray);
    }

    @Override
    public final void close() {
        AdbStream adbStream = this.resource;
        // AutoCloseable resources are closed directly; an ExecutorService is shut down and
        // awaited; any other type is only reported through Logger3.
        if (adbStream instanceof AutoCloseable) {
            adbStream.close();
        } else if ((Object) adbStream instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) (Object) adbStream;
            // The common pool never terminates, so waiting on it would never end; it is left
            // running.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until the executor reports termination, so close
                    // blocks until every submitted task has finished.
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(
                                    1L,
                                    TimeUnit.DAYS
                            );
                        } catch (InterruptedException unused) {
                            // Only the first interrupt escalates to shutdownNow; later interrupts
                            // just continue the wait.
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }

                    // Restores the swallowed interrupt status so the caller can still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            Logger3.unsupportedResource();
        }
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        ControlSession fh = this.channel;
        // Serialises this frame with any other code that locks the same session object.
        synchronized (fh) {
            fh.writeFrame(2, bytes);
        }
    }
}
