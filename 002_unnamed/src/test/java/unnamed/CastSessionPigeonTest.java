package unnamed;

import static org.junit.Assert.assertEquals;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The CastHostApi as the Dart side calls it on the started app, up to the connect's own rules: its
 * session id and host patterns and its frame-rate list are kept hidden (empty here), so a connect
 * from Pigeon is refused there and the session's tests start past them (CastSessionConnectTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CastSessionPigeonTest {
    private EngineHandle engine;

    @Before
    public void start() {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
    }

    /** The decoded reply; an empty reply (the handler threw, as Flutter answers it) is an empty list. */
    static List call(EngineHandle engine, String method, Object... args) {
        List reply = new AppCalls(engine).call("CastHostApi." + method, args);
        return reply == null ? List.of() : reply;
    }

    @Test
    public void capabilities() {
        VisitedDirectoryCollector capabilities = (VisitedDirectoryCollector) call(engine, "capabilities").get(0);
        assertEquals(List.of(true, true, true), List.of(capabilities.control, capabilities.audio, capabilities.clipboard));
    }

    @Test
    public void networkPermissionIsGrantedBelowApi37() {
        assertEquals(Arrays.asList(true), call(engine, "requestNetworkPermission"));
    }

    @Test
    public void connectStopsAtItsHiddenSessionIdRule() {
        List reply = call(engine, "connect", "s1", "127.0.0.1", 5555L, null, SharpnessMode.BALANCED, 30L, true, true);
        assertEquals(Arrays.asList("IllegalArgumentException", "java.lang.IllegalArgumentException: Failed requirement."),
                reply.subList(0, 2));
    }
}
