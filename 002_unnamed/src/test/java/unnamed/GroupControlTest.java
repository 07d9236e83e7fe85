package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdbDeviceStandIn;

/**
 * GroupHostApi from the started app with two device stand-ins. The owner keeps the group ID and member
 * patterns hidden (Pattern.compile("")), so a group start stops at them and no group ever becomes active;
 * every call of a group then stops at the stale-group check. Both stops are what these tests show.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupControlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdbDeviceStandIn first;
    private AdbDeviceStandIn second;
    private AppCalls app;
    private List members;

    @Before
    public void start() throws Exception {
        first = new AdbDeviceStandIn(folder.newFolder("a"), false);
        second = new AdbDeviceStandIn(folder.newFolder("b"), false);
        app = new AppCalls();
        members = app.events("GroupFlutterApi.onGroupMember");
    }

    @After
    public void stop() throws Exception {
        first.close();
        second.close();
    }

    private static void assertGroupFailed(List reply) {
        assertEquals(reply.toString(), "GROUP_FAILED", reply.get(0));
    }

    @Test
    public void groupOfTwoStopsAtTheHiddenGroupPattern() throws Exception {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        assertGroupFailed(app.call("GroupHostApi.startGroup", "living-room", Arrays.asList(
                new GroupTarget("device-a", host, first.port(), "token-a"),
                new GroupTarget("device-b", host, second.port(), "token-b")), "device-a"));
        assertNull(app.plugin.groupController.activeGroup);
        // No member was opened: neither device was reached, no member state was sent.
        assertTrue(first.authorizedKeys.isEmpty() && second.authorizedKeys.isEmpty());
        assertTrue(members.isEmpty());
    }

    @Test
    public void inputWakeAndPreviewCallsStopAtTheStaleGroupCheck() {
        String group = "living-room";
        assertGroupFailed(app.call("GroupHostApi.groupTouch", group, 1L, 0L, InputEvent2.DOWN, 0.5, 0.5));
        assertGroupFailed(app.call("GroupHostApi.groupText", group, "hello"));
        assertGroupFailed(app.call("GroupHostApi.setGroupInputPaused", group, true));
        assertGroupFailed(app.call("GroupHostApi.wakeGroupMember", group, "device-b"));
        assertGroupFailed(app.call("GroupHostApi.startGroupPreview", group, "device-b", "preview-1", 200L, true));
        assertGroupFailed(app.call("GroupHostApi.nextGroupPreviewFrame", group, "preview-1"));
        assertGroupFailed(app.call("GroupHostApi.stopGroupPreview", group, "preview-1"));
        // The key list the owner allows is empty in the tree, so every key is refused before the group is looked up.
        assertGroupFailed(app.call("GroupHostApi.groupKey", group, 3L));
    }
}
