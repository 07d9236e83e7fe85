package com.galtator.cast.mobile.nativecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pairing exchange: both sides reach one secret only when they hold the same code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application class is still out of the build
public class NativeSpakeTest {
    private static byte[][] exchange(String clientCode, String deviceCode) {
        NativeSpake spake = NativeSpake.INSTANCE;
        long client = spake.create(true);
        long device = spake.create(false);
        try {
            byte[] fromClient = spake.message(client, clientCode.getBytes(StandardCharsets.UTF_8));
            byte[] fromDevice = spake.message(device, deviceCode.getBytes(StandardCharsets.UTF_8));
            return new byte[][]{spake.secret(client, fromDevice), spake.secret(device, fromClient)};
        } finally {
            spake.destroy(client);
            spake.destroy(device);
        }
    }

    @Test
    public void sameCodeGivesOneSecretAndWrongCodeAnother() {
        byte[][] same = exchange("482913", "482913");
        assertEquals(32, same[0].length);
        assertArrayEquals(same[0], same[1]);
        byte[][] wrong = exchange("111111", "482913");
        assertFalse(Arrays.equals(wrong[0], wrong[1]));
    }

    @Test
    public void messageThatIsNoPointIsRefused() {
        NativeSpake spake = NativeSpake.INSTANCE;
        long client = spake.create(true);
        try {
            spake.message(client, new byte[]{1});
            assertNull(spake.secret(client, new byte[65]));
        } finally {
            spake.destroy(client);
        }
    }
}
