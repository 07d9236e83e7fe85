package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * H.264 SPS reading for the Apple video decoder: the first SPS NAL unit (type 7) of an Annex B
 * packet gives the coded size and the crop rectangle. A packet without one gives null.
 */
public final class SpsUtils {
    private SpsUtils() {
    }

    public static VideoCrop parseH264Sps(byte[] data) {
        for (int i = 0; i < data.length; ) {
            int codeLen = DeviceUtils.startCodeLength(i, data);
            if (codeLen == 0) {
                i++;
                continue;
            }
            int nalStart = i + codeLen;
            int nalEnd = nalStart + 1;
            while (nalEnd < data.length && DeviceUtils.startCodeLength(nalEnd, data) == 0) {
                nalEnd++;
            }
            if (nalStart < data.length && (data[nalStart] & 31) == 7) {
                int nalLen = nalEnd - nalStart;
                if (!(4 <= nalLen && nalLen < 65537)) {
                    Logger3.rejectArgument("INVALID_SPS");
                    return null;
                }
                // Emulation prevention bytes are dropped after the one-byte NAL header.
                return readSps(new SpsBitReader(0, unescape(data, nalStart + 1, nalEnd)));
            }
            i = nalEnd;
        }
        return null;
    }

    /**
     * The NAL payload data[from, to) without its emulation prevention bytes: a 03 after two zeros is
     * dropped and the zero count restarts, so 00 00 03 01 becomes 00 00 01.
     */
    public static byte[] unescape(byte[] data, int from, int to) {
        ByteArrayOutputStream unpacked = new ByteArrayOutputStream();
        int zeroCount = 0;
        for (int j = from; j < to; j++) {
            int b = data[j] & 255;
            if (zeroCount >= 2 && b == 3) {
                zeroCount = 0;
                continue;
            }
            unpacked.write(b);
            zeroCount = b == 0 ? zeroCount + 1 : 0;
        }
        return unpacked.toByteArray();
    }

    private static VideoCrop readSps(SpsBitReader reader) {
        int profile = reader.readBits(8);
        reader.readBits(16);
        reader.readUnsignedExpGolomb();
        int chromaFormat = 1;
        int separateColourPlane = 0;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
                || profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139
                || profile == 134 || profile == 135) {
            chromaFormat = reader.readUnsignedExpGolomb();
            if (chromaFormat < 0 || chromaFormat >= 4) {
                Logger3.rejectArgument("INVALID_SPS");
                return null;
            }
            if (chromaFormat == 3) {
                separateColourPlane = reader.readBits(1);
            }
            reader.readUnsignedExpGolomb();
            reader.readUnsignedExpGolomb();
            reader.readBits(1);
            if (reader.readBits(1) != 0) {
                for (int list = 0; list < (chromaFormat != 3 ? 8 : 12); list++) {
                    if (reader.readBits(1) != 0) {
                        int size = list < 6 ? 16 : 64;
                        int last = 8;
                        int next = 8;
                        for (int j = 0; j < size && next != 0; j++) {
                            next = (last + reader.readSignedExpGolomb() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        reader.readUnsignedExpGolomb();
        int pocType = reader.readUnsignedExpGolomb();
        if (pocType == 0) {
            reader.readUnsignedExpGolomb();
        } else if (pocType == 1) {
            reader.readBits(1);
            reader.readSignedExpGolomb();
            reader.readSignedExpGolomb();
            int cycle = reader.readUnsignedExpGolomb();
            for (int j = 0; j < cycle; j++) {
                reader.readSignedExpGolomb();
            }
        }
        reader.readUnsignedExpGolomb();
        reader.readBits(1);
        int widthMbs = reader.readUnsignedExpGolomb() + 1;
        int heightUnits = reader.readUnsignedExpGolomb() + 1;
        int frameMbsOnly = reader.readBits(1);
        if (frameMbsOnly == 0) {
            reader.readBits(1);
        }
        reader.readBits(1);
        long codedWidth = widthMbs * 16L;
        long codedHeight = (2 - frameMbsOnly) * heightUnits * 16L;
        if (!(1 <= codedWidth && codedWidth < 16385 && 1 <= codedHeight && codedHeight < 16385)) {
            Logger3.rejectArgument("INVALID_GEOMETRY");
            return null;
        }
        int cropLeft = 0;
        int cropRight = 0;
        int cropTop = 0;
        int cropBottom = 0;
        if (reader.readBits(1) != 0) {
            cropLeft = reader.readUnsignedExpGolomb();
            cropRight = reader.readUnsignedExpGolomb();
            cropTop = reader.readUnsignedExpGolomb();
            cropBottom = reader.readUnsignedExpGolomb();
        }
        // Crop offsets are in chroma units; frame-coded fields double the vertical unit.
        int subWidth = separateColourPlane == 0 && 1 <= chromaFormat && chromaFormat < 3 ? 2 : 1;
        int subHeight = (separateColourPlane == 0 && chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
        long visibleWidth = codedWidth - ((long) cropLeft + cropRight) * subWidth;
        long visibleHeight = codedHeight - ((long) cropTop + cropBottom) * subHeight;
        if (!(1L <= visibleWidth && visibleWidth <= codedWidth && 1L <= visibleHeight && visibleHeight <= codedHeight)) {
            Logger3.rejectArgument("INVALID_GEOMETRY");
            return null;
        }
        return new VideoCrop((int) codedWidth, (int) codedHeight, cropLeft * subWidth, cropTop * subHeight,
                (int) visibleWidth, (int) visibleHeight);
    }
}
