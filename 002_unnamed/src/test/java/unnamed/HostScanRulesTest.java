package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules a sweep rests on: which addresses a subnet gives, and which requests are refused before anything starts. */
public class HostScanRulesTest {

    @Test
    public void subnetGivesItsHostAddresses() {
        assertEquals(Arrays.asList("10.1.2.5", "10.1.2.6"), CidrUtils.cidrToAddresses("10.1.2.7/30"));
        assertEquals(Collections.singletonList("10.1.2.7"), CidrUtils.cidrToAddresses("10.1.2.7/32"));
        assertEquals(254, CidrUtils.cidrToAddresses("10.1.2.0/24").size());
        assertEquals("10.1.0.0/16", CidrUtils.networkOf(new byte[]{10, 1, 2, 7}, 16));
        for (String malformed : Arrays.asList("10.0.0.0/15", "10.0.0.256/24", "10.0.0/24", "10.0.0.0/33", "subnet")) {
            assertRefused(() -> CidrUtils.cidrToAddresses(malformed), "INVALID_SUBNET");
        }
    }

    @Test
    public void scanRequestIsCheckedBeforeItStarts() {
        NetworkScanner scanner = new NetworkScanner();
        List<String> one = Collections.singletonList("10.1.2.7/32");
        assertRefused(() -> scanner.scanSubnets("bad id", one, 5555, false), "INVALID_SCAN_ID");
        assertRefused(() -> scanner.scanSubnets("scan", one, 65536, false), "INVALID_PORT");
        assertRefused(() -> scanner.scanSubnets("scan", Collections.nCopies(17, "10.1.2.7/32"), 5555, false), "INVALID_SUBNET");
        assertRefused(() -> scanner.scanSubnets("scan", Collections.emptyList(), 5555, false), "INVALID_SUBNET");
    }

    private static void assertRefused(Runnable request, String code) {
        try {
            request.run();
            fail("accepted: " + code);
        } catch (IllegalArgumentException e) {
            assertEquals(code, e.getMessage());
        }
    }
}
