/*
 * Holds outgoing WriteRequest entries in a blocking deque capped at 128 entries, merging repeated
 * packets on insert and handing out batches on take. offer tags each request with the current
 * nextSequence, and reset bumps that number and empties the deque. takeBatch blocks for a head
 * entry without holding the monitor, then takes the monitor to pull matching followers. offer and
 * reset lock the same monitor, so neither can interleave with the batch-building step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public final class BufferedPacketQueue {
    public long nextSequence;
    public final LinkedBlockingDeque queue = new LinkedBlockingDeque(128);
    /**
     * Works out to 64: max(2, 16) = 16, 128 - 16 = 112, max(1, 112) = 112, and min(64, 112) = 64.
     */
    public final int batchLimit = Math.min(64, Math.max(1, 128 - Math.max(2, 16)));

    public static boolean isValidPacket(byte[] packet) {
        // Accepts 32-byte packets starting with 2 or 40-byte packets starting with 22, and in both
        // cases byte 1 must also be 2. A null packet returns false before any index is read.
        boolean valid = (packet != null && (packet.length == 32 && packet[0] == 2 || packet.length == 40 && packet[0] == 22)) && packet[1] == 2;
        return valid;
    }

    public final synchronized void reset() {
        // Bumping the sequence means later requests carry a new number, and takeBatch stops at a
        // sequence change, so one batch never mixes entries from before and after a reset.
        this.nextSequence++;
        this.queue.clear();
    }

    // Replaces an identical trailing packet; when the queue is full, drops the newest
    // queued packet of the same kind whose bytes 2..9 match the new one.
    public final synchronized boolean offer(byte[] packet, boolean flag) {
        // Throws NullPointerException for a null packet before anything is queued.
        packet.getClass();
        WriteRequest last = (WriteRequest) this.queue.peekLast();
        if (isValidPacket(packet) && last != null && last.flag == flag && Arrays.equals(packet, last.bytes)) {
            // Only an exact match on flag and every byte of the newest entry counts; that entry is
            // dropped and the new one, carrying the current sequence, is appended below.
            this.queue.pollLast();
        } else if (isValidPacket(packet) && this.queue.size() >= this.batchLimit) {
            Iterator iterator = this.queue.descendingIterator();
            outer: while (iterator.hasNext()) {
                WriteRequest candidate = (WriteRequest) iterator.next();
                // The scan runs newest to oldest and ends at the first entry that is not a valid
                // packet or has a different flag, so only the trailing run of same-flag packets
                // can be replaced.
                if (!isValidPacket(candidate.bytes) || candidate.flag != flag) {
                    break;
                }
                IndexRange indices = new PortRange(2, 9, 1);
                if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                    Iterator indexIterator = indices.iterator();
                    while (((IntRangeIterator) indexIterator).hasNext) {
                        int nextInt = ((IntRangeIterator) indexIterator).nextInt();
                        if (packet[nextInt] != candidate.bytes[nextInt]) {
                            continue outer;
                        }
                    }
                }
                // At most one entry is removed; if no candidate matches, the deque keeps its size.
                this.queue.removeLastOccurrence(candidate);
                break;
            }
        }
        // offerLast returns false instead of blocking once all 128 slots are taken.
        return this.queue.offerLast(new WriteRequest(packet, this.nextSequence, flag, false));
    }

    public final List takeBatch() throws InterruptedException {
        Object first = this.queue.takeFirst();
        first.getClass();
        WriteRequest head = (WriteRequest) first;
        // An empty payload is never grouped with other entries.
        if (head.bytes.length == 0) {
            return BufferReader.singletonBatch(head);
        }
        synchronized (this) {
            WriteRequest[] heads = {head};
            ArrayList list = new ArrayList(new ArrayAsList(heads));
            int length = head.bytes.length;
            // Example: a 16000-byte head followed by a 400-byte entry stops here, because 400 >
            // 16384 - 16000 = 384.
            while (list.size() < 32) {
                WriteRequest next = (WriteRequest) this.queue.peekFirst();
                if (next == null) {
                    break;
                }
                byte[] payload = next.bytes;
                // A batch ends at the first empty payload, sequence change, flag change, or entry
                // that would push the total past 16384 bytes.
                if (payload.length == 0 || (next.sequence != head.sequence || next.flag != head.flag || payload.length > 16384 - length)) {
                    break;
                }
                Object removed = this.queue.removeFirst();
                removed.getClass();
                list.add(removed);
                length += next.bytes.length;
            }
            return list;
        }
    }
}
