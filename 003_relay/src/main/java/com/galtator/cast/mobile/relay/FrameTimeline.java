/*
 * Logs fixed-width rows of longs to a binary file without making callers wait on disk writes. The
 * constructor writes a three-long header and starts a daemon writer thread. record puts rows on a
 * bounded in-memory queue, and the writer takes them off under the same lock and writes them
 * outside it. close only raises a flag; the writer then drains the queue, appends a trailer row of
 * counters and creates a ".done" marker if nothing failed. awaitClosed blocks until that finishes.
 */
package com.galtator.cast.mobile.relay;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

// 帧生命周期 timeline：有界队列 + 独立写线程。失败封顶自关闭，采集线程永不阻塞在磁盘写上。
public final class FrameTimeline implements Closeable {

    /**
     * Written first in the header, before the start timestamp and FIELDS, so a reader can check
     * the format and the row width before parsing any rows.
     */
    public static final long MAGIC = 6217862862078300721L;
    /**
     * Every data row and the trailer is exactly this many longs (128 bytes): slots 0 to 4 are
     * fixed and slots 5 to 15 take up to 11 caller fields.
     */
    public static final int FIELDS = 16;

    private final File file;
    private final int capacity;
    private final int limit;
    private final long durationNs;
    private final ArrayDeque<long[]> pending = new ArrayDeque<>();
    private final long started;
    private long accepted;
    private long dropped;
    private long written;
    private boolean closing;
    private boolean finished;
    private boolean failed;

    public FrameTimeline(File file) throws IOException {
        // Defaults allow 1024 queued rows, 32768 accepted rows in total and 120 seconds from
        // construction.
        this(file, 1024, 32768, 120_000_000_000L);
    }

    public FrameTimeline(File file, int capacity, int limit, long durationNs) throws IOException {
        if (capacity < 1 || limit < 1 || durationNs < 1) throw new IllegalArgumentException("TIMELINE_LIMIT");
        this.capacity = capacity;
        this.limit = limit;
        this.durationNs = durationNs;
        this.started = System.nanoTime();
        this.file = file;
        DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new FileOutputStream(file), 65536));
        // If the header cannot be written, the stream is closed and no writer thread is started,
        // so a failed constructor leaves nothing running.
        try {
            out.writeLong(MAGIC);
            out.writeLong(started);
            out.writeLong(FIELDS);
            out.flush();
        } catch (IOException error) {
            out.close();
            throw error;
        }
        // The writer thread becomes the sole user of out from here on, so record never touches the
        // stream.
        Thread writer = new Thread(() -> write(out),
                "cast-timeline"
        );
        writer.setDaemon(true);
        writer.start();
    }

    // 采集线程只做有界入队；满则计入 drop，永不阻塞。
    public synchronized void record(long kind, long tag, long timeNs, long primary, long secondary, long[] fields) {
        if (closing) return;
        // The row that trips the time or count limit is itself discarded, and the close sets
        // closing so later calls return at the first check.
        if (System.nanoTime() - started > durationNs || accepted >= limit) {
            close();
            return;
        }
        // A full queue loses only this row and counts it; the count is reported in the trailer.
        if (pending.size() >= capacity) {
            dropped++;
            return;
        }
        long[] row = new long[FIELDS];
        row[0] = kind;
        row[1] = tag;
        row[2] = timeNs;
        row[3] = primary;
        row[4] = secondary;
        // Fields beyond the first 11 are ignored, and a null or short array leaves the remaining
        // slots zero.
        if (fields != null) System.arraycopy(fields, 0, row, 5, Math.min(fields.length, FIELDS - 5));
        pending.add(row);
        accepted++;
        notifyAll();
    }

    private void write(DataOutputStream out) {
        try {
            while (true) {
                long[] row;
                synchronized (this) {
                    while (pending.isEmpty() && !closing) wait();
                    // This is reached only after closing is set, and queued rows are written
                    // first, so close drains the queue instead of discarding it.
                    if (pending.isEmpty()) break; // closing 且排空
                    row = pending.remove();
                }
                // 写盘在同步块外，采集线程不等写盘。
                for (long value : row) out.writeLong(value);
                synchronized (this) { written++; }
            }
            // closing is already true here, so record accepts nothing more and accepted, dropped
            // and written are final; -1 in column 0 marks the trailer row.
            synchronized (this) {
                long[] trailer = new long[FIELDS];
                trailer[0] = -1;
                trailer[1] = accepted;
                trailer[2] = System.nanoTime();
                trailer[3] = dropped;
                trailer[4] = written;
                for (long value : trailer) out.writeLong(value);
            }
            out.flush();
        } catch (IOException | InterruptedException ignored) {
            synchronized (this) {
                failed = true;
                closing = true;
            }
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
                synchronized (this) { failed = true; }
            }
            // The ".done" marker is created only if every write, the flush and the close
            // succeeded.
            if (!failed) {
                try {
                    new File(file.getPath() + ".done").createNewFile();
                } catch (IOException ignored) {
                    synchronized (this) { failed = true; }
                }
            }
            synchronized (this) {
                finished = true;
                notifyAll();
            }
        }
    }

    @Override
    public synchronized void close() {
        closing = true;
        notifyAll();
    }

    public synchronized boolean awaitClosed(long timeoutMs) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (!finished) {
            long remaining = deadline - System.nanoTime();
            if (remaining <= 0) return false;
            // Waiting at least 1 ms avoids wait(0), which blocks with no timeout; for example,
            // 400000 ns left rounds to 0 ms and becomes 1.
            wait(Math.max(1, remaining / 1_000_000L));
        }
        // Returns false both when the deadline passes first and when the writer finished with a
        // failure.
        return !failed;
    }

}
