package com.galtator.cast.vmos_cast_mobile;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EngineHandle;
import unnamed.PigeonCodec;
import unnamed.ScreencastHandler;

/**
 * The Dart side's calls through the engine messenger of the started app: each API's channel reaches its
 * implementer and answers [result], or [code, message, details] for a harmless mistake.
 */
@RunWith(RobolectricTestRunner.class)
public class PigeonApisTest {
    private static final String PREFIX = "dev.flutter.pigeon.cast_native.";
    private final PigeonCodec codec = new PigeonCodec();
    private EngineHandle engine;

    @Before
    public void start() {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
    }

    private List call(String channel, Object... args) {
        Object[] reply = new Object[1];
        engine.messenger.send(PREFIX + channel, codec.encodeMessage(Arrays.asList(args)), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                reply[0] = codec.decodeMessage(answer);
            }
        });
        // Some answers come from a worker thread: the main looper is run until one arrives.
        for (int waited = 0; reply[0] == null && waited < 5000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (List) reply[0];
    }

    private static void assertError(List reply, String code) {
        assertEquals(reply.toString(), 3, reply.size());
        assertTrue(reply.toString(), reply.toString().contains(code));
    }

    @Test
    public void castHost() {
        assertEquals(Collections.singletonList(null), call("CastHostApi.disconnect", "no-session"));
        assertError(call("CastHostApi.setVolumeKeyForwarding", "no-session", true), "STALE_SESSION");
    }

    @Test
    public void groupCallWithNoGroupIsAnError() {
        assertError(call("GroupHostApi.stopGroup", "no-group"), "GROUP_FAILED");
    }

    @Test
    public void automation() {
        assertEquals(Collections.singletonList(null), call("AutomationHostApi.cancelScript", "no-run"));
    }

    @Test
    public void appleHost() {
        assertEquals(Collections.singletonList(null), call("AppleHostApi.stopAppleReceiver", "no-receiver"));
    }

    @Test
    public void diagnostics() {
        assertEquals(1, call("DiagnosticsHostApi.diagnosticStatus").size());
    }
}
