/*
 * Decodes a frame schedule from a stream and checks it as it reads: a magic word, a frame count,
 * then for each frame a microsecond offset and a payload size. The arrays and the total wire byte
 * count set the sender's pacing and the final acknowledgement it waits for.
 */
package com.galtator.cast.mobile.relay;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Bounded frame schedule decoded after the protocol Config. */
public final class ReplayProfile {
    public static final int MAGIC = 0x56525031;
    public final long[] micros;
    public final int[] sizes;
    public final long wireBytes;

    private ReplayProfile(long[] micros, int[] sizes, long wireBytes) {
        this.micros = micros; this.sizes = sizes; this.wireBytes = wireBytes;
    }

    public static ReplayProfile read(InputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        if (in.readInt() != MAGIC) throw new IOException("REPLAY_VERSION");
        int count = in.readInt();
        // The count is limited to 1 through 4096, so there is always at least one frame.
        if (count < 1 || count > 4096) throw new IOException("REPLAY_COUNT");
        long[] micros = new long[count];
        int[] sizes = new int[count];
        long previous = 0, wire = 0;
        for (int i = 0; i < count; i++) {
            micros[i] = in.readLong();
            sizes[i] = in.readInt();
            // Offsets must not go backwards and may be at most 60 seconds; each size must be from
            // 1 byte to 1 MiB (1 << 20).
            if (micros[i] < previous || micros[i] > 60_000_000 || sizes[i] < 1 || sizes[i] > 1 << 20) throw new IOException("REPLAY_PROFILE");
            // Each frame counts 12 bytes beyond its payload, so frames of 100 and 200 bytes give a
            // total of 324.
            wire += 12L + sizes[i];
            previous = micros[i];
            // The total is checked inside the loop, so an oversized schedule fails as soon as it
            // passes 128 MiB.
            if (wire > 128L << 20) throw new IOException("REPLAY_BYTES");
        }
        return new ReplayProfile(micros, sizes, wire);
    }
}
