package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PreviewHostApi from the started app. The preview and wall IDs are checked against patterns the owner
 * keeps hidden (""), so a single preview and a wall stop there before any device is reached; input for a
 * preview that is not running is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewWallTest {
    private final AppCalls app = new AppCalls();
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();

    private static void assertRefused(List reply, String message) {
        assertEquals(reply.toString(), 3, reply.size());
        assertTrue(reply.toString(), reply.get(1).toString().contains(message));
    }

    @Test
    public void singlePreviewAndWallStopAtTheHiddenIdPattern() {
        List events = app.events("PreviewFlutterApi.onPreviewEvent");
        assertRefused(app.call("PreviewHostApi.startPreview", "display-1", host, 5555L, null, 320L, 640L), "Failed requirement.");
        assertRefused(app.call("PreviewHostApi.startWall", "display-1", "view-1", host, 5555L, null, SharpnessMode.SMOOTH, 4000000L),
                "Failed requirement.");
        assertFalse(app.plugin.preview.getHasSessions());
        assertTrue(events.isEmpty());
    }

    @Test
    public void inputToAPreviewThatIsNotRunningIsRefused() {
        assertRefused(app.call("PreviewHostApi.dispatchInput", "view-1", "session-1", 0L, InputEvent2.DOWN, 0.5, 0.5, 1000L),
                "STALE_SESSION");
    }
}
