/*
 * Parses multicast DNS response packets into IPv4 address records and SRV service records, and
 * builds the matching PTR query. parseResponse checks the 12-byte header and skips the questions.
 * It then walks every answer, authority and additional record, using readName for names (including
 * compression pointers) and readUnsignedShort for big-endian fields. Length and bound checks that
 * fail log a warning and return null for the whole packet rather than a partial result.
 * serviceTypes is shared: buildQuery accepts only its entries, and SRV records are kept only when
 * their name ends in one of them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class DnsPackets {
    /**
     * Service names accepted by buildQuery and matched as suffixes of SRV record names; the first
     * match in this list order wins.
     */
    public static final List serviceTypes = Messages2.asListOf(new String[]{"_adb-tls-connect._tcp.local", "_adb-tls-pairing._tcp.local", "_adb._tcp.local"});

    /**
     * Returns null if the packet is shorter than the 12-byte header or larger than 9000 bytes, if
     * the flags fail the response check, or if there are more than 64 questions or more than 256
     * records in total.
     */
    public static MdnsResponse parseResponse(byte[] packet) {
        if (12 > packet.length || packet.length >= 9001) {
            ErrorLog.warn("MDNS_PACKET");
            return null;
        }
        int flags = readUnsignedShort(2, packet);
        // Must be a response with the standard opcode, not truncated and without an error code
        if ((32768 & flags) == 0 || (flags & 31247) != 0) {
            ErrorLog.warn("MDNS_RESPONSE");
            return null;
        }
        int questionCount = readUnsignedShort(4, packet);
        int answerCount = readUnsignedShort(6, packet);
        // Counts are summed cumulatively so recordCount covers the answer, authority and
        // additional sections, all parsed the same way; for example, 2 answers, 0 authority and 3
        // additional records give 5.
        int answerAndAuthorityCount = readUnsignedShort(8, packet) + answerCount;
        int recordCount = readUnsignedShort(10, packet) + answerAndAuthorityCount;
        if (questionCount > 64 || recordCount > 256) {
            ErrorLog.warn("MDNS_LIMIT");
            return null;
        }
        int offset = 12;
        // Skip the questions: a name followed by type and class
        for (int question = 0; question < questionCount; question++) {
            // readName returns the offset just past the name where it appears (two bytes past a
            // pointer), so adding 4 skips the question's type and class fields.
            offset = ((Number) readName(offset, packet).second).intValue() + 4;
            if (offset > packet.length) {
                ErrorLog.warn("MDNS_PACKET");
                return null;
            }
        }
        ArrayList addresses = new ArrayList();
        ArrayList services = new ArrayList();
        int record = 0;
        while (record < recordCount) {
            KeyValue name = readName(offset, packet);
            Object recordName = name.first;
            int nameEnd = ((Number) name.second).intValue();
            // The fixed record header after the name is 10 bytes: type, class, TTL and data
            // length.
            int dataStart = nameEnd + 10;
            if (dataStart > packet.length) {
                ErrorLog.warn("MDNS_PACKET");
                return null;
            }
            int type = readUnsignedShort(nameEnd, packet);
            // Masking with 32767 clears the top bit, which mDNS uses as the cache-flush flag, so
            // class IN reads as 1 either way.
            int recordClass = readUnsignedShort(nameEnd + 2, packet) & 32767;
            // The TTL is an unsigned 32-bit value built from two shorts and held in a long, so
            // values at or above 2^31 stay positive; for example, 0x0001 then 0x0000 gives 65536.
            long ttl = ((long) readUnsignedShort(nameEnd + 4, packet) << 16) | readUnsignedShort(nameEnd + 6, packet);
            int dataLength = readUnsignedShort(nameEnd + 8, packet);
            // offset moves past the record data before the type is checked, so records of other
            // types are skipped but still count toward recordCount.
            offset = dataStart + dataLength;
            if (offset > packet.length) {
                ErrorLog.warn("MDNS_PACKET");
                return null;
            }
            if (recordClass == 1 && type == 1 && dataLength == 4) {
                // A record: four address octets
                kotlin.ranges.IntRange range = CollectionUtils.rangeOf(dataStart, offset);
                ArrayList octets = new ArrayList(CollectionUtils.sizeOrDefault(range));
                Iterator it = range.iterator();
                while (true) {
                    kotlin.collections.IntIterator octetIndex = (kotlin.collections.IntIterator) it;
                    if (!octetIndex.hasNext()) {
                        break;
                    }
                    octets.add(Integer.valueOf(packet[octetIndex.nextInt()] & 255));
                }
                int firstOctet = ((Number) octets.get(0)).intValue();
                if (1 <= firstOctet && firstOctet < 224 && ((Number) octets.get(0)).intValue() != 127) {
                    addresses.add(new ServiceAddress(ttl, ((String) recordName).toLowerCase(Locale.ROOT), Collections2.joinToString(octets, ".", null, null, null, 62)));
                }
            } else if (recordClass == 1 && type == 33) {
                // SRV record: priority, weight, port, target
                if (dataLength < 7) {
                    ErrorLog.warn("MDNS_PACKET");
                    return null;
                }
                // The target name starts six bytes into the data, after priority, weight and port
                // (nameEnd + 10 + 6), and must end within this record's data. The 7-byte minimum
                // above covers those six bytes plus a one-byte root name.
                KeyValue target = readName(nameEnd + 16, packet);
                if (((Number) target.second).intValue() > offset) {
                    ErrorLog.warn("MDNS_PACKET");
                    return null;
                }
                // The port sits four bytes into the data, after priority and weight; port 0 is
                // rejected by the range check below.
                int port = readUnsignedShort(nameEnd + 14, packet);
                Iterator it2 = serviceTypes.iterator();
                Object match;
                // Finds the first service type that the record name ends with, preceded by a dot;
                // match stays null if none does.
                do {
                    if (!it2.hasNext()) {
                        match = null;
                        break;
                    }
                    match = it2.next();
                } while (!StringExtensionsKt.endsWithIgnoreOptionalCase((String) recordName, true, "." + ((String) match)));
                String service = (String) match;
                if (service != null && 1 <= port && port < 65536) {
                    // The record name is kept as received, while the target host is lower-cased
                    // like the names of A records.
                    services.add(new ServerInfo((String) recordName, ((String) target.first).toLowerCase(Locale.ROOT), port, ttl, service));
                }
            }
            record++;
        }
        return new MdnsResponse(addresses, services);
    }

    /**
     * Decodes a possibly compressed DNS name at offset and returns the dot-joined labels paired
     * with the offset right after the name where it appears. The loop allows 64 steps, and each
     * offset may be visited only once, which stops pointer loops. Labels must be 1 to 63 bytes of
     * printable ASCII from 33 to 126, and the encoded length may not exceed 255. Any violation
     * logs a warning and returns null.
     */
    public static final KeyValue readName(int offset, byte[] packet) {
        ArrayList labels = new ArrayList();
        Set visited = new LinkedHashSet();
        int end = -1;
        int nameLength = 0;
        for (int step = 0; step < 64; step++) {
            if (offset < 0 || offset >= packet.length || !visited.add(Integer.valueOf(offset))) {
                ErrorLog.warn("MDNS_NAME");
                return null;
            }
            byte lengthByte = packet[offset];
            int labelLength = lengthByte & 255;
            if (labelLength == 0) {
                // If no pointer was followed, the name ends after this zero byte; otherwise end
                // already holds the position after the first pointer.
                return new KeyValue(Collections2.joinToString(labels, ".", null, null, null, 62), Integer.valueOf(end < 0 ? offset + 1 : end));
            }
            if ((lengthByte & 192) != 192) {
                if (1 <= labelLength && labelLength < 64) {
                    int labelStart = offset + 1;
                    int labelEnd = labelStart + labelLength;
                    if (labelEnd <= packet.length) {
                        byte[] label = ByteUtils.copyOfRangeBytes(labelStart, labelEnd, packet);
                        for (byte character : label) {
                            if (33 > character || character >= 127) {
                                ErrorLog.warn("MDNS_NAME");
                                return null;
                            }
                        }
                        // Each label counts its length plus one length byte toward the 255-byte
                        // limit; for example, "_tcp" adds 5.
                        nameLength += labelLength + 1;
                        if (nameLength <= 255) {
                            labels.add(new String(label, Charsets2.utf8Charset));
                            offset = labelEnd;
                            continue;
                        }
                        ErrorLog.warn("MDNS_NAME");
                        return null;
                    }
                }
                ErrorLog.warn("MDNS_NAME");
                return null;
            }
            // Compression pointer: the name continues at a 14-bit offset
            int pointer = ((lengthByte & 63) << 8) | (255 & readUnsignedShort(offset, packet));
            if (end < 0) {
                // Only the first pointer sets end, because that is where the name stops in the
                // original position; later jumps land in data read elsewhere.
                end = offset + 2;
            }
            offset = pointer;
        }
        // Reached when 64 steps pass without a terminating zero byte.
        ErrorLog.fail("MDNS_NAME");
        return null;
    }

    /**
     * Reads a big-endian 16-bit value; for example, the bytes 0x01 0xBB give 443. An out-of-range
     * offset logs a warning and yields 0 instead of throwing.
     */
    public static final int readUnsignedShort(int offset, byte[] packet) {
        if (offset >= 0 && offset + 2 <= packet.length) {
            return ((packet[offset] & 255) << 8) | (packet[offset + 1] & 255);
        }
        ErrorLog.warn("MDNS_PACKET");
        return 0;
    }

    /**
     * Builds a one-question PTR query for a name from serviceTypes and returns null for any other
     * name. For example, "_adb._tcp.local" is encoded as 4 "_adb" 4 "_tcp" 5 "local" 0, so the
     * query is 12 header bytes + 17 name bytes + 4 type and class bytes = 33 bytes.
     */
    public static byte[] buildQuery(String serviceName, int id) {
        try {
            if (!serviceTypes.contains(serviceName)) {
                ErrorLog.warn("MDNS_SERVICE");
                return null;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeShort(id & 65535);
            // No flags, one question, no other records
            dataOutputStream.writeShort(0);
            dataOutputStream.writeShort(1);
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeShort(0);
            }
            List parts = Strings.split(serviceName, new char[]{'.'});
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                String label = (String) it.next();
                // The length byte uses the character count, which equals the byte count because
                // every accepted name is ASCII.
                dataOutputStream.writeByte(label.length());
                byte[] bytes = label.getBytes(Charsets2.utf8Charset);
                dataOutputStream.write(bytes);
            }
            dataOutputStream.writeByte(0);
            // PTR query in class IN
            dataOutputStream.writeShort(12);
            dataOutputStream.writeShort(1);
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchanged, checked ones included, through a generic cast so that
     * callers need no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
