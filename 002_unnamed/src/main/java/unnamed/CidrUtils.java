package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * IPv4 subnets written as "a.b.c.d/prefix".
 */
public final class CidrUtils {
    private CidrUtils() {
    }

    /**
     * The host addresses of an IPv4 subnet, in order. The network and broadcast addresses are
     * left out when the prefix is 30 or shorter; "10.0.0.7/32" gives "10.0.0.7". Prefixes under
     * 16 and anything malformed throw INVALID_SUBNET.
     */
    public static List cidrToAddresses(String cidr) {
        if (cidr == null || !cidr.matches("\\d{1,3}(\\.\\d{1,3}){3}/\\d{1,2}")) {
            throw new IllegalArgumentException("INVALID_SUBNET");
        }
        int slash = cidr.indexOf('/');
        int prefix = Integer.parseInt(cidr.substring(slash + 1));
        String[] parts = cidr.substring(0, slash).split("\\.");
        long address = 0L;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                throw new IllegalArgumentException("INVALID_SUBNET");
            }
            address = (address << 8) | octet;
        }
        if (prefix < 16 || prefix > 32) {
            throw new IllegalArgumentException("INVALID_SUBNET");
        }
        long size = 1L << (32 - prefix);
        long network = address & ~(size - 1) & 0xffffffffL;
        long first = prefix <= 30 ? network + 1 : network;
        long last = prefix <= 30 ? network + size - 2 : network + size - 1;
        ArrayList result = new ArrayList((int) (last - first + 1));
        for (long host = first; host <= last; host++) {
            result.add(toDotted(host));
        }
        return result;
    }

    /**
     * The subnet of an IPv4 address as "network/prefix".
     */
    public static String networkOf(byte[] address, int prefix) {
        long value = 0L;
        for (byte b : address) {
            value = (value << 8) | (b & 255);
        }
        long mask = prefix == 0 ? 0L : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
        return toDotted(value & mask) + "/" + prefix;
    }

    public static String toDotted(long address) {
        return ((address >> 24) & 255) + "." + ((address >> 16) & 255) + "." + ((address >> 8) & 255) + "." + (address & 255);
    }
}
