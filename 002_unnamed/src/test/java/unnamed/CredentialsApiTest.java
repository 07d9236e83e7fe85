package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidKeyStoreStandIn;

/** The CredentialsApi calls of the started app, sent as the Dart side sends them through the engine messenger. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsApiTest {
    private static final String[] METHODS = {"listCredentials", "forgetHost", "clearCredentials", "openAppSettings"};
    private AppCalls app;

    private List call(int kind, Object... args) {
        return app.call("CredentialsApi." + METHODS[kind], args);
    }

    private List<CredentialSummary> list() {
        return (List<CredentialSummary>) call(0).get(0);
    }

    @Test
    public void pairingsAreListedAndClearedAndTheSettingsOpen() throws Exception {
        AndroidKeyStoreStandIn.install();
        app = new AppCalls();
        new KeyState(false);
        new KeyState(true);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences adb = context.getSharedPreferences("wireless_adb", 0);
        adb.edit().putBoolean("paired:10.0.0.2", true).putString("paired-id:10.0.0.2", "tv").putBoolean("paired:10.0.0.3", true)
                .putBoolean("10.0.0.2:37000", true).commit();
        SharedPreferences ranges = context.getSharedPreferences("wireless_endpoint_ranges", 0);
        ranges.edit().putString("tv", "{\"host\":\"10.0.0.2\"}").commit();

        List<CredentialSummary> listed = list();
        assertEquals("", listed.get(0).kind);
        assertEquals("wireless", listed.get(1).kind);
        assertEquals(2, listed.get(1).pairedCount);
        assertEquals(64, listed.get(0).keyId.length());
        assertNotEquals(listed.get(0).keyId, listed.get(1).keyId);

        // The host pattern forgetHost checks is hidden in the tree (an empty pattern): a real address is refused.
        assertEquals("IllegalArgumentException", call(1, "10.0.0.2").get(0));
        assertEquals(4, adb.getAll().size());

        assertEquals("IllegalArgumentException", call(2, "bluetooth").get(0));
        assertEquals(Collections.singletonList(null), call(2, "wireless"));
        assertEquals(Collections.singletonMap("wireless-only:10.0.0.2:37000", true), adb.getAll());
        assertEquals(0, ranges.getAll().size());
        listed = list();
        assertEquals(0, listed.get(1).pairedCount);
        assertNull(listed.get(1).keyId);
        assertNotNull(listed.get(0).keyId);

        assertEquals(Collections.singletonList(null), call(2, ""));
        assertNull(list().get(0).keyId);
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        assertEquals(0, store.size());

        assertEquals(Collections.singletonList(null), call(3));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(((WirelessCastPlugin) app.engine.pluginRegistry.get(WirelessCastPlugin.class)).activity).getNextStartedActivity().getAction());
    }
}
