package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galtator.cast.vmos_cast_mobile.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.AdbDeviceStandIn;
import standin.AndroidKeyStoreStandIn;

/**
 * FileTransferApi and the diagnostics export from the started app: files picked through the document
 * picker, a push answered at the transfer's own checks, the export written to a created document; then
 * the upload the push hands its connection to (UploadTask over ADB sync to the device stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private List<TransferProgress> events;
    private Activity activity;
    private AppCalls app;
    private WirelessCastPlugin plugin;
    private AdbDeviceStandIn device;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = new AppCalls(((MainActivity) activity).delegate.engine);
        app.timeoutMs = 20000;
        plugin = app.plugin;
        events = app.events("TransferFlutterApi.onTransferProgress");
    }

    @After
    public void stop() throws Exception {
        if (device != null) {
            device.close();
        }
    }

    private Object[] send(String channel, Object... args) {
        return app.start(AppCalls.PIGEON + channel, new PigeonCodec(), args);
    }

    private List await(Object[] reply) {
        return app.await(reply);
    }

    /** Answers the picker the app started with the given document. */
    private Intent pick(Uri document) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(document));
        return started.intent;
    }

    @Test
    public void pickAndPushStopsAtTheTargetCheck() {
        Uri document = Uri.parse("content://picked.documents/notes");
        shadowOf(activity.getContentResolver()).registerInputStream(document,
                new ByteArrayInputStream("hello device".getBytes(StandardCharsets.UTF_8)));
        Object[] picked = send("FileTransferApi.pickFile", false);
        Intent picker = pick(document);
        assertEquals("android.intent.action.OPEN_DOCUMENT", picker.getAction());
        assertEquals("*/*", picker.getType());
        TransferFile file = (TransferFile) await(picked).get(0);
        assertEquals("file", file.name);

        // The transfer's host and id checks are patterns the owner keeps hidden (""), which no real
        // host passes: the push is answered as an error before any connection, for a picked file and for
        // a missing one alike.
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        List pushed = await(send("FileTransferApi.pushFile", "t1", host, 5555L, null, file.token, false));
        assertEquals(Arrays.asList("TRANSFER_FAILED", "TRANSFER_FAILED", null), pushed);
        List missing = await(send("FileTransferApi.pushFile", "t2", host, 5555L, null, "no-such-file", false));
        assertEquals(Arrays.asList("TRANSFER_FAILED", "TRANSFER_FAILED", null), missing);
        assertEquals(Arrays.asList((Object) null), await(send("FileTransferApi.releaseFile", file.token)));
        assertTrue(events.isEmpty());
    }

    @Test
    public void pickingAnApkCopiesOnlyAPackage() {
        Uri document = Uri.parse("content://picked.documents/app");
        shadowOf(activity.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[]{1}));
        Object[] picked = send("FileTransferApi.pickFile", true);
        assertEquals("application/vnd.android.package-archive", pick(document).getType());
        // The picked name is not an .apk (the provider gives none): refused before anything is copied.
        List reply = await(picked);
        assertEquals("IllegalArgumentException", reply.get(0));
        assertTrue(reply.toString(), reply.get(1).toString().endsWith("INVALID_APK"));
    }

    @Test
    public void exportsDiagnosticsToTheCreatedDocument() throws Exception {
        Uri target = Uri.parse("content://created.documents/export");
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(target, written);
        String report = "{\"schema\":1,\"events\":[]}";
        Object[] exported = send("CredentialsApi.exportDiagnostics", report);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.CREATE_DOCUMENT", started.intent.getAction());
        assertEquals(7315, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(target));
        assertEquals(Arrays.asList(true), await(exported));
        assertEquals(new org.json.JSONObject(report).toString(), new org.json.JSONObject(written.toString("UTF-8")).toString());

        // A report of another shape is refused before any picker opens.
        List refused = await(send("CredentialsApi.exportDiagnostics", "{\"schema\":2,\"events\":[]}"));
        assertEquals(3, refused.size());
        assertTrue(refused.toString(), refused.get(1).toString().contains("INVALID_REPORT"));
    }

    // The upload the push runs once connected (UploadTask over the ADB connection to the device).

    private AdbConnection connect() throws Exception {
        AndroidKeyStoreStandIn.install();
        device = new AdbDeviceStandIn(folder.newFolder(), false);
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        AdbConnection connection = DeviceUtils.getPairingStatus(activity, host, device.port());
        connection.connect(host, device.port(), () -> kotlin.Unit.INSTANCE);
        return connection;
    }

    private Object upload(boolean apk, String name, File source, AdbConnection connection) {
        CastGroupController transfers = plugin.transferController;
        Long size = source.exists() ? source.length() : null;
        NetworkListenerFour transfer = new NetworkListenerFour(transfers, "t1", "f1", size);
        PreparedTransfer prepared = new PreparedTransfer(Uri.fromFile(source), new TransferFile("f1", name, size), false, source);
        return new UploadTask(apk, transfers).invoke(transfer, prepared, connection);
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void uploadSendsThroughSyncAndChecksTheReceipt() throws Exception {
        AdbConnection connection = connect();
        byte[] content = new byte[200000];
        new java.util.Random(7).nextBytes(content);
        File source = folder.newFile("notes.txt");
        Files.write(source.toPath(), content);
        String remote = (String) upload(false, "notes.txt", source, connection);
        assertTrue(remote, remote.matches("/sdcard/Download/VMOS-Cast/vmos-[0-9a-f-]{36}\\.txt"));
        assertEquals(sha256(content), sha256(Files.readAllBytes(device.file(remote).toPath())));
        assertFalse(device.file(remote + ".part").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uploading", events.get(0).status);
        assertEquals(content.length, events.get(events.size() - 2).sentBytes);
        assertEquals("verified_file", events.get(events.size() - 1).status);

        // An APK is installed with pm from /data/local/tmp and removed afterwards.
        File apk = folder.newFile("app.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        assertEquals("installed", upload(true, "app.apk", apk, connection));
        String install = device.deviceCommands().get(0);
        assertTrue(install, install.matches("pm install -r /.*/files/data/local/tmp/vmos-[0-9a-f-]{36}\\.apk"));
        assertEquals(0, device.file("/data/local/tmp").list().length);

        // A file gone before it is read fails the upload and leaves nothing behind on the device.
        try {
            upload(false, "gone.txt", new File(folder.getRoot(), "gone.txt"), connection);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof FileNotFoundException);
        }
        assertEquals(1, device.file("/sdcard/Download/VMOS-Cast").list().length);
        connection.close();
    }
}
