package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app update host (UpdateContext with its message handler, MessageHandler) on the started app: a
 * downloaded update opens the package installer on a content URI that UpdateApkProvider serves. The
 * app's start sets up no channel for this host (SupportHandler(4), the SupportApi implementer the
 * plugin makes, holds neither context nor activity), so the messages go to the handler directly,
 * encoded and answered through the Pigeon codec as a channel would.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    private final PigeonCodec codec = new PigeonCodec();
    private MainActivity activity;
    private UpdateContext host;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WirelessCastPlugin plugin = (WirelessCastPlugin) ((HashMap) activity.delegate.engine.pluginRegistry.plugins).get(WirelessCastPlugin.class);
        host = new UpdateContext(activity.getApplicationContext(), new PluginCallback(plugin, 9));
    }

    private List call(int kind, Object... args) {
        Object[] reply = new Object[1];
        new MessageHandler(host, kind).onResult(codec.decodeMessage((ByteBuffer) codec.encodeMessage(Arrays.asList(args)).rewind()),
                new CacheState2(codec, new ScreencastHandler() {
                    @Override
                    public void reply(ByteBuffer answer) {
                        reply[0] = codec.decodeMessage((ByteBuffer) answer.rewind());
                    }
                }));
        for (int waited = 0; reply[0] == null && waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (List) reply[0];
    }

    @Test
    public void downloadedUpdateOpensTheInstallerThroughTheProvider() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 1, 2, 3};
        String sha = sha256(apk);
        File store = new File((String) call(0).get(0));
        Files.write(new File(store, "update-" + sha + ".apk").toPath(), apk);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        UpdateRequest request = new UpdateRequest("https://updates.invalid/app.apk", sha, (long) apk.length);
        assertEquals(Collections.singletonList(ErrorKind.OPENED), call(2, request, false));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.galtator.cast.mobile.update-files/cache/updates/update-" + sha + ".apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer finds the package behind the URI through UpdateApkProvider.
        try (android.database.Cursor served = activity.getContentResolver().query(installer.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("update-" + sha + ".apk", served.getString(0));
            assertEquals(apk.length, served.getLong(1));
        }
    }

    @Test
    public void installWithoutThePermissionAsksForIt() throws Exception {
        byte[] apk = {'P', 'K', 3, 4};
        String sha = sha256(apk);
        Files.write(new File((String) call(0).get(0), "update-" + sha + ".apk").toPath(), apk);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(Collections.singletonList(ErrorKind.PERMISSION_REQUIRED), call(2, new UpdateRequest("https://updates.invalid/a.apk", sha, null), true));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void onlyHttpsDownloadsOfAKnownHashAreTaken() {
        String sha = sha256(new byte[]{1});
        assertEquals("UPDATE_INVALID", call(1, new UpdateRequest("http://updates.invalid/a.apk", sha, null)).get(0));
        assertEquals("UPDATE_INVALID", call(1, new UpdateRequest("https://updates.invalid/a.apk", "abc", null)).get(0));
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
