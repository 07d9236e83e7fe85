/*
 * Runs as a separate process that receives a socket descriptor over an authenticated local socket,
 * samples it through SocketProbe in a loop and writes the samples to a FrameTimeline. main checks
 * its four arguments, arms a 90-second exit watchdog, listens on the named socket, writes a pid
 * file and prints KERNEL_READY. Then accept takes exactly one descriptor plus a 32-byte token. The
 * sampling loop keeps only state changes, plus one summary row per 50 samples. It stops on a count
 * or time budget, or when stdin or the client connection ends.
 */
package com.galtator.cast.mobile.relay;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.system.ErrnoException;
import android.system.Os;

import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// 探针进程：持有 dup 出的 socket fd，周期采样并写入 timeline。
public final class KernelProbe {

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Times the native call and stamps the sample at the midpoint of that window. The result is
     * reordered into a 13-long row: midpoint, source slots 11, 13, 12, 0, 14, 7, 9, 3, 6, 1, 4,
     * then the call duration. Rows that are too short, have slot 0 other than 1, or have a
     * negative slot 12 yield null.
     */
    private static long[] sample(int fd) {
        long start = System.nanoTime();
        long[] row = SocketProbe.sample(fd);
        long end = System.nanoTime();
        if (row.length < 15 || row[0] != 1 || row[12] < 0) return null;
        return new long[]{
                (start + end) / 2, row[11], row[13], row[12], row[0], row[14], row[7], row[9],
                row[3], row[6], row[1], row[4], end - start
        };
    }

    /**
     * Writes kind 120 with the midpoint as the time, slots 1 and 2 as primary and secondary, and
     * slots 3 to 12 plus sendDeltaNs as exactly the 11 extra fields a timeline row holds.
     */
    private static void record(FrameTimeline timeline, long[] row, long sendDeltaNs) {
        timeline.record(120, 0, row[0], row[1], row[2], new long[]{row[3], row[4], row[5], row[6], row[7],
                row[8], row[9], row[10], row[11], row[12], sendDeltaNs});
    }

    /**
     * Compares only slots 1, 2, 3, 5, 6 and 7 of the reordered row, so differences in timestamp,
     * slot 4 or slots 8 to 12 alone do not count as a change.
     */
    private static boolean changed(long[] left, long[] right) {
        return left[1] != right[1]
                || left[2] != right[2]
                || left[3] != right[3]
                || left[5] != right[5]
                || left[6] != right[6]
                || left[7] != right[7];
    }

    public static void main(String[] args) throws Exception {
        // args are the native library path, the timeline path (also the prefix of the pid file),
        // the socket name and the 32-hex-digit token that accept expects.
        if (args.length != 4 || !args[2].matches("vmos_kernel_[a-f0-9]{32}")
                || !args[3].matches("[a-f0-9]{32}")) {
            throw new IOException("KERNEL_CONFIG");
        }
        CountDownLatch complete = new CountDownLatch(1);
        AtomicBoolean owner = new AtomicBoolean();
        // 总截止守护：90 秒内未完成则退出进程，防止永久挂起。
        daemon("kernel-deadline", () -> {
            try {
                if (!complete.await(90, TimeUnit.SECONDS)) System.exit(3);
            } catch (InterruptedException exception) {
                System.exit(3);
            }
        });
        FrameTimeline timeline = null;
        try (LocalServerSocket server = new LocalServerSocket(args[2])) {
            if (!SocketProbe.load(args[0])) throw new IOException("KERNEL_NATIVE");
            // The pid file is written before KERNEL_READY is printed, so a reader that waits for
            // that line finds it.
            try (FileWriter marker = new FileWriter(args[1] + ".pid")) {
                marker.write(Integer.toString(Process.myPid()));
            }
            // Any byte, end of input or read error on stdin stops the run; closing the server also
            // unblocks an accept that is still waiting.
            daemon("kernel-stdin", () -> {
                try {
                    System.in.read();
                } catch (IOException ignored) {
                } finally {
                    owner.set(true);
                    try {
                        server.close();
                    } catch (IOException ignored) {
                    }
                }
            });
            System.out.println("KERNEL_READY");
            System.out.flush();
            try (LocalSocket client = server.accept();
                 ParcelFileDescriptor duplicate = accept(client, args[3])) {
                timeline = new FrameTimeline(new File(args[1]),
                        2048, 65536, 90_000_000_000L);
                // One acknowledgement byte is sent only after the descriptor is accepted and the
                // timeline file is open.
                client.getOutputStream().write(1);
                daemon("kernel-owner", () -> {
                    try {
                        // The client sending a byte or closing its end ends sampling at the next
                        // loop check.
                        client.getInputStream().read();
                    } catch (IOException ignored) {
                    } finally {
                        owner.set(true);
                    }
                });
                // 采样预算 80 秒，留在 90 秒总截止之内。
                long deadline = System.nanoTime() + 80_000_000_000L;
                long[] previous = null;
                long lastRecorded = 0;
                long maximumGapNs = 0;
                int sequence = 0;
                // 40000 samples at no less than 2 ms sleep each is at least 80 seconds, matching
                // the time budget.
                while (sequence < 40_000 && !owner.get() && System.nanoTime() < deadline) {
                    long[] current = sample(duplicate.getFd());
                    if (current == null) throw new IOException("KERNEL_SAMPLE");
                    // Gap is the distance between consecutive sample midpoints and is 0 for the
                    // first sample.
                    long gap = previous == null ? 0 : current[0] - previous[0];
                    maximumGapNs = Math.max(maximumGapNs, gap);
                    // 状态字段不变不写；连续稳定段只保留转换点和持续尾部。
                    if (previous == null || changed(previous, current)) {
                        // For samples A, A2, A3, B where only B differs, A is recorded, then at B
                        // the unrecorded A3 is written with delta 0 before B, keeping the end of
                        // the stable run.
                        if (previous != null && previous[0] != lastRecorded) {
                            record(timeline, previous, 0);
                        }
                        record(timeline, current, gap);
                        lastRecorded = current[0];
                    }
                    // With sequence 49, 99 and so on, this writes a kind 121 row with the sample
                    // count so far and the largest gap over those 50 samples, then resets the
                    // maximum.
                    if (sequence % 50 == 49) {
                        timeline.record(121, 0, current[0], sequence + 1, maximumGapNs, null);
                        maximumGapNs = 0;
                    }
                    Thread.sleep(2);
                    previous = current;
                    sequence++;
                }
                // Records the last sample of a run that never changed before the loop ended.
                if (previous != null && previous[0] != lastRecorded) record(timeline, previous, 0);
            }
        } catch (Throwable error) {
            if (timeline != null) {
                timeline.close();
                // A timeline that does not finish within 3 seconds replaces the original error
                // with KERNEL_TRACE_INCOMPLETE.
                if (!timeline.awaitClosed(3_000)) throw new IOException("KERNEL_TRACE_INCOMPLETE");
            }
            complete.countDown();
            throw error;
        }
        timeline.close();
        if (!timeline.awaitClosed(3_000)) throw new IOException("KERNEL_TRACE_INCOMPLETE");
        complete.countDown();
        System.out.println("KERNEL_DONE");
        System.out.flush();
    }

    private static ParcelFileDescriptor accept(LocalSocket client, String token) throws IOException, ErrnoException {
        // The peer must run under this process's uid before any bytes are read.
        if (client.getPeerCredentials().getUid() != Process.myUid()) throw new IOException("KERNEL_UID");
        client.setSoTimeout(3_000);
        byte[] actual = new byte[32];
        FileDescriptor descriptor = null;
        // Reads until exactly 32 bytes have arrived, collecting descriptors sent with any chunk. A
        // second descriptor is closed and rejected, and a 3-second read timeout bounds a silent
        // peer.
        for (int offset = 0; offset < actual.length; ) {
            int count = client.getInputStream().read(actual, offset, actual.length - offset);
            if (count < 1) throw new EOFException("KERNEL_AUTH");
            offset += count;
            FileDescriptor[] values = client.getAncillaryFileDescriptors();
            if (values == null) continue;
            for (FileDescriptor value : values) {
                if (descriptor != null) {
                    Os.close(value);
                    throw new IOException("KERNEL_FD_COUNT");
                }
                descriptor = value;
            }
        }
        // The token's 32 hex characters encode to exactly 32 ASCII bytes, the length just read.
        if (descriptor == null || !MessageDigest.isEqual(actual,
                token.getBytes(StandardCharsets.US_ASCII))) {
            throw new IOException("KERNEL_AUTH");
        }
        // The duplicate is the descriptor used from here on, so the received one is closed. If
        // that close or the timeout reset fails, the duplicate is closed too so no descriptor is
        // left open.
        ParcelFileDescriptor duplicate = ParcelFileDescriptor.dup(descriptor);
        try {
            Os.close(descriptor);
            client.setSoTimeout(0);
        } catch (Throwable error) {
            // 后续步骤失败时关闭已复制的 fd
            try {
                duplicate.close();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        return duplicate;
    }
}
