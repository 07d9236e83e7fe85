package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TelemetryServerStandIn;

/**
 * The DiagnosticsHostApi calls of the started app: events and faults kept in the local log, automatic and
 * manual reports and usage events uploaded to the telemetry stand-in on loopback (cast.telemetry.url).
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsApiTest {
    private static final String API = "DiagnosticsHostApi.";
    private TelemetryServerStandIn server;
    private AppCalls app;

    @Before
    public void start() throws Exception {
        server = new TelemetryServerStandIn();
        System.setProperty(TelemetryEndpoint.PROPERTY, server.baseUrl());
        // The reporter is made once per process: each test starts the app with a new one.
        Analytics.reporter = null;
        app = new AppCalls();
        assertEquals(Collections.singletonList(null), app.call(API + "initializeDiagnostics", true, "en"));
    }

    @After
    public void stop() {
        System.clearProperty(TelemetryEndpoint.PROPERTY);
        server.close();
    }

    private DiagnosticsStatus status() {
        return (DiagnosticsStatus) app.value(API + "diagnosticStatus");
    }

    private JSONObject envelope(String reportType) {
        AppCalls.waitFor(() -> server.envelopes.stream().anyMatch(e -> reportType.equals(e.event.optJSONObject("tags").optString("report_type"))));
        return server.envelopes.stream().filter(e -> reportType.equals(e.event.optJSONObject("tags").optString("report_type")))
                .findFirst().get().event;
    }

    @Test
    public void eventsAndFaultsAreRecordedAndAFaultIsReported() throws Exception {
        PublishedRelease client = (PublishedRelease) app.value(API + "diagnosticClient");
        assertEquals(Collections.singletonList(null),
                app.call(API + "recordDiagnostic", "cast_opened", "ui", Collections.singletonMap("screen", "home")));
        assertEquals(Collections.singletonList(null), app.call(API + "recordFlutterFault", "StateError", "main.dart:12"));

        JSONObject report = envelope("automatic");
        assertEquals("FLUTTER_EXCEPTION", report.getJSONObject("tags").getString("fault_code"));
        assertEquals("StateError", report.getJSONObject("tags").getString("exception_kind"));
        assertEquals(client.executable, report.getJSONObject("user").getString("id"));

        AppCalls.waitFor(() -> report.getString("event_id").equals(status().lastAutomaticId));
        DiagnosticsStatus status = status();
        assertTrue(status.enabled && status.usageEvents && status.automaticReports);
        assertTrue(status.logBytes > 0);
    }

    @Test
    public void logsAreUploadedAndAnUploadCanBeCanceled() throws Exception {
        app.call(API + "recordDiagnostic", "cast_opened", "ui", Collections.emptyMap());
        // The first upload waits on the server while the Dart side cancels it.
        server.holdEnvelopes = new CountDownLatch(1);
        Object[] pending = app.start(AppCalls.PIGEON + API + "uploadDiagnosticLogs", new PigeonCodec());
        AppCalls.waitFor(() -> Analytics.reporter.sanitizer.activeConnection != null);
        assertEquals(Collections.singletonList(null), app.call(API + "cancelDiagnosticUpload"));
        server.holdEnvelopes.countDown();
        DiagnosticUpload canceled = (DiagnosticUpload) app.await(pending).get(0);
        assertFalse(canceled.success);
        assertEquals("REPORT_UPLOAD_FAILED", canceled.code);

        DiagnosticUpload upload = (DiagnosticUpload) app.value(API + "uploadDiagnosticLogs");
        assertTrue(upload.success);
        assertEquals(upload.diagnosticId, status().lastManualId);
        TelemetryServerStandIn.Envelope sent = server.envelopes.get(server.envelopes.size() - 1);
        assertEquals(upload.diagnosticId, sent.header.getString("event_id"));
        assertEquals("USER_REQUESTED", sent.event.getJSONObject("tags").getString("fault_code"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(sent.attachment));
        assertEquals("manifest.json", zip.getNextEntry().getName());
        assertTrue(zip.getNextEntry().getName().startsWith("events/"));
        // Each report's work folder is gone once its upload has ended.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list((dir, name) -> name.startsWith("diagnostic-")).length);

        // Asked again within ten seconds, the last report is answered without a new upload.
        int sentCount = server.envelopes.size();
        assertEquals(upload.diagnosticId, ((DiagnosticUpload) app.value(API + "uploadDiagnosticLogs")).diagnosticId);
        assertEquals(sentCount, server.envelopes.size());
    }

    @Test
    public void usageEventsAreUploadedOnlyWhileSwitchedOn() throws Exception {
        AppCalls.waitFor(() -> server.pageLogs.stream().anyMatch(e -> "app_open".equals(e.optJSONObject("properties").optString("eventId"))));
        assertEquals(Collections.singletonList(null), app.call(API + "setUsageEvents", false));
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(context.getSharedPreferences("mobile_diagnostics", 0).getBoolean("analytics", true));
        int uploaded = server.pageLogs.size();
        for (int i = 0; i < 20; i++) {
            app.call(API + "recordDiagnostic", "cast_opened", "ui", Collections.emptyMap());
        }
        DiagnosticsStatus status = status();
        assertFalse(status.usageEvents);
        assertEquals(0, status.pendingEvents);
        assertEquals(uploaded, server.pageLogs.size());

        app.call(API + "setUsageEvents", true);
        for (int i = 0; i < 20; i++) {
            app.call(API + "recordDiagnostic", "cast_opened", "ui", Collections.emptyMap());
        }
        AppCalls.waitFor(() -> server.pageLogs.size() >= uploaded + 20);
        assertEquals("cast_opened", server.pageLogs.get(uploaded).getJSONObject("properties").getString("eventId"));
    }

    @Test
    public void withAutomaticReportsOffAFaultFilesNoReportButTheUserCanStillUpload() throws Exception {
        assertEquals(Collections.singletonList(null), app.call(API + "setAutomaticReports", false));
        app.call(API + "recordFlutterFault", "StateError", "main.dart:12");
        DiagnosticUpload upload = (DiagnosticUpload) app.value(API + "uploadDiagnosticLogs");
        assertTrue(upload.success);
        List<String> types = Arrays.asList(server.envelopes.stream()
                .map(e -> e.event.optJSONObject("tags").optString("report_type")).toArray(String[]::new));
        assertEquals(Collections.singletonList("manual"), types);
        DiagnosticsStatus status = status();
        assertFalse(status.automaticReports);
        assertEquals(null, status.lastAutomaticId);
        assertNotNull(status.lastManualId);
    }
}
