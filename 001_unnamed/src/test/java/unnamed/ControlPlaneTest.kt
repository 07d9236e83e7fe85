package unnamed

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.view.KeyEvent
import com.galtator.cast.control.service.ScreencastManager
import com.ixdelin.scrcpy.FakeContext
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

/** The control plane as ServerStarter starts it, on a free loopback port, called over HTTP with the bearer token. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InputInjectionShadow::class, PackageInstallerShadows.InstallerShadow::class, PackageInstallerShadows.SessionShadow::class])
class ControlPlaneTest {
    private val token = "0123456789abcdef0123456789abcdef"
    private var shutdowns = 0
    private lateinit var server: ClosableValue

    @Before
    fun start() {
        server = ServerStarter.start(0, token, ScreencastManager(), null) { shutdowns++ }
    }

    @After
    fun stop() = server.close()

    private fun call(method: String, path: String, body: JSONObject? = null, bearer: String? = token): Pair<Int, ByteArray> {
        val c = URL("http://127.0.0.1:${server.value}$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.connectTimeout = 5000
        c.readTimeout = 10000
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer $bearer")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to (stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    private fun json(method: String, path: String, body: JSONObject? = null): JSONObject {
        val (status, bytes) = call(method, path, body)
        assertEquals(String(bytes), 200, status)
        return JSONObject(String(bytes)).also { assertEquals(200, it.getInt("code")) }
    }

    private val router: ApiRouter
        get() = (server.closer.first as EngineConnectorConfig).server.application.attributes[ApiRouter.KEY]

    private fun hand(step: Step, fields: JSONObject = JSONObject()): Response = runBlocking {
        router.dispatch(step, ProviderConfig(step.path, step.method, emptyMap(), emptyMap(), JsonBody(fields.toString()), null, true, router))
    }

    @Test
    fun callsWithoutTheTokenAreRefused() {
        assertEquals(401, call("GET", "/api/capabilities", bearer = null).first)
        assertEquals(401, call("GET", "/api/capabilities", bearer = "wrong").first)
        assertEquals(404, call("GET", "/api/none").first)
    }

    @Test
    fun capabilitiesListTheRoutes() {
        val routes = json("GET", "/api/capabilities").getJSONObject("data").getJSONArray("routes")
        assertEquals(router.steps.size, routes.length())
        assertTrue((0 until routes.length()).any { routes.getJSONObject(it).getString("path") == "/api/file/list" })
    }

    @Test
    fun fileListGivesADirectorysEntries() {
        val dir = Files.createTempDirectory("files").toFile()
        File(dir, "b.txt").writeText("12345")
        File(dir, ".hidden").writeText("x")
        File(dir, "a").mkdir()
        val files = json("POST", "/api/file/list", JSONObject().put("path", dir.path)).getJSONObject("data").getJSONArray("files")
        assertEquals(2, files.length())
        assertEquals("a", files.getJSONObject(0).getString("name"))
        assertTrue(files.getJSONObject(0).getBoolean("is_directory"))
        assertEquals(5L, files.getJSONObject(1).getLong("size"))
        assertEquals(File(dir, "b.txt").absolutePath, files.getJSONObject(1).getString("absolute_path"))
        assertEquals(404, call("POST", "/api/file/list", JSONObject().put("path", File(dir, "none").path)).first)
        assertEquals(400, call("POST", "/api/file/list", JSONObject()).first)
    }

    @Test
    fun packageInfoStartStopAndIcon() {
        val pkg = RuntimeEnvironment.getApplication().packageName
        val info = json("POST", "/api/package/info", JSONObject().put("package_name", pkg)).getJSONObject("data")
        assertEquals(false, info.getBoolean("is_system"))
        assertEquals(404, call("POST", "/api/package/info", JSONObject().put("package_name", "no.such")).first)
        assertEquals(pkg, json("POST", "/api/activity/start", JSONObject().put("package_name", pkg)).getJSONObject("data").getString("package_name"))
        assertEquals(true, json("POST", "/api/activity/force_stop", JSONObject().put("package_name", pkg)).get("data"))
        val (status, png) = call("POST", "/api/package/icon", JSONObject().put("package_name", pkg))
        assertEquals(String(png), 200, status)
        assertEquals(0x89.toByte(), png[0])
    }

    @Test
    fun deviceState() {
        val state = json("GET", "/api/device/state").getJSONObject("data")
        assertTrue(state.has("screen_on") && state.has("secure") && state.has("keep_active"))
    }

    @Test
    fun shutdownRunsTheLifetimeCallback() {
        json("POST", "/api/runtime/shutdown")
        val deadline = System.currentTimeMillis() + 5000
        while (shutdowns == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(1, shutdowns)
    }

    // routes behind hidden paths, handed their request as the router hands it

    private fun meta(index: Int) = router.steps.first { it is ApiCommandMeta && it.index == index }

    private fun data(response: Response): Any? {
        assertEquals(200, response.status)
        return (response.body as ErrorBody).data
    }

    @Test
    fun fileServiceListsADirectory() {
        val dir = Files.createTempDirectory("svc").toFile()
        File(dir, "x").writeText("1")
        File(dir, "y").writeText("2")
        assertEquals(2, (data(hand(meta(5), JSONObject().put("path", dir.path))) as org.json.JSONArray).length())
        assertEquals(400, hand(meta(5)).status)
    }

    @Test
    fun systemPropertyNamesAreChecked() {
        assertEquals(400, hand(meta(2), JSONObject().put("key", "bad name!")).status)
        assertEquals(400, hand(meta(2)).status)
    }

    @Test
    fun mediaScan() {
        val file = Files.createTempFile("scan", ".jpg").toFile()
        assertTrue(data(hand(meta(3), JSONObject().put("paths", org.json.JSONArray().put(file.path)))) is org.json.JSONArray)
    }

    private fun typed(text: String, replaceAll: Boolean = false): Any? {
        InputInjectionShadow.EVENTS.clear()
        return data(hand(meta(9), JSONObject().put("text", text).put("replace_all", replaceAll)))
    }

    private fun keys() = InputInjectionShadow.EVENTS.map { (it as KeyEvent).run { "$action $keyCode $metaState" } }

    private fun press(code: Int, meta: Int = 0) = listOf("${KeyEvent.ACTION_DOWN} $code $meta", "${KeyEvent.ACTION_UP} $code $meta")

    @Test
    fun textInputTypesEachCharactersKeys() {
        // the key map is Robolectric's virtual keyboard map: a capital is its letter key with shift in the meta state
        assertEquals(2, typed("Hi"))
        assertEquals(press(KeyEvent.KEYCODE_H, KeyEvent.META_SHIFT_ON) + press(KeyEvent.KEYCODE_I), keys())
    }

    @Test
    fun textBeyondAsciiAndReplaceAllArePastedAndEmptyTextIsRefused() {
        val clipboard = FakeContext.get().getSystemService(ClipboardManager::class.java)!!
        val clips = mutableListOf<String>()
        clipboard.addPrimaryClipChangedListener { clipboard.primaryClip?.getItemAt(0)?.text?.let { clips += it.toString() } }
        assertEquals(2, typed("né"))
        assertEquals(press(KeyEvent.KEYCODE_PASTE), keys())
        assertEquals(2, typed("ok", replaceAll = true))
        assertEquals(press(KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON) + press(KeyEvent.KEYCODE_PASTE), keys())
        // each text is set as the clip before its paste key (and cleared again 500 ms later)
        assertEquals(listOf("né", "ok"), clips)
        assertEquals(400, hand(meta(9), JSONObject().put("text", "")).status)
    }

    // The test plays the package installer (Robolectric's records the session or the uninstall but sends no status):
    // once the route has handed in its status receiver, [system] does the system's part and the status is sent to it.
    private fun installerAnswers(step: Step, fields: JSONObject, pkg: String, status: Int, system: () -> Unit = {}): JSONObject {
        PackageInstallerShadows.STATUS_RECEIVERS.clear()
        PackageInstallerShadows.WRITTEN.clear()
        var answer: Response? = null
        val route = thread(isDaemon = true) { answer = hand(step, fields) }
        val receiver = PackageInstallerShadows.STATUS_RECEIVERS.poll(10, TimeUnit.SECONDS)
        route.join(200)
        assertTrue("answered before the installer's status", route.isAlive)
        system()
        checkNotNull(receiver) { "no status receiver handed to the installer" }.target.send(0, Intent().putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, pkg).putExtra(PackageInstaller.EXTRA_STATUS, status), null, null, null, null, null)
        route.join(10_000)
        return data(answer!!) as JSONObject
    }

    private val packages get() = shadowOf(FakeContext.get().packageManager)

    private fun installed(pkg: String) = packages.installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    private fun appList() = data(hand(meta(6))).toString()

    // The answer's keys and the extras it reads (the success check, the message) are hidden, so success and failure
    // both come back as the one hidden (empty) key with "status=0"; the app list shows what the installer did.
    private fun assertHiddenStatusAnswer(answer: JSONObject) = assertEquals("{\"\":\"status=0\"}", answer.toString())

    @Test
    fun installWaitsForTheInstallersStatus() {
        // The split-container extensions are hidden (empty), so every file is unpacked as a container into the hidden
        // temp folder (the file system's root here) and its entries are written into the session.
        val apk = Files.createTempFile("app", ".apks").toFile()
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("base.apk")); it.write(1) }
        assertHiddenStatusAnswer(installerAnswers(meta(4), JSONObject().put("path", apk.path), "com.example.added", PackageInstaller.STATUS_SUCCESS) { installed("com.example.added") })
        assertHiddenStatusAnswer(installerAnswers(meta(4), JSONObject().put("path", apk.path), "com.example.refused", PackageInstaller.STATUS_FAILURE_INVALID))
        assertEquals(listOf("base.apk"), PackageInstallerShadows.WRITTEN)
        val apps = appList()
        assertTrue(apps.contains("com.example.added"))
        assertFalse(apps.contains("com.example.refused"))
        assertEquals("file not found: /none.apk", (data(hand(meta(4), JSONObject().put("path", "/none.apk"))) as JSONObject).getString(""))
    }

    @Test
    fun uninstallWaitsForTheInstallersStatus() {
        installed("com.example.gone")
        installed("com.example.kept")
        assertHiddenStatusAnswer(installerAnswers(meta(10), JSONObject().put("package_name", "com.example.gone"), "com.example.gone", PackageInstaller.STATUS_SUCCESS) { packages.deletePackage("com.example.gone") })
        assertHiddenStatusAnswer(installerAnswers(meta(10), JSONObject().put("package_name", "com.example.kept"), "com.example.kept", PackageInstaller.STATUS_FAILURE))
        val apps = appList()
        assertFalse(apps.contains("com.example.gone"))
        assertTrue(apps.contains("com.example.kept"))
        assertEquals(400, hand(meta(10)).status)
    }

    @Test
    fun appListHoldsThisPackage() {
        val pkg = RuntimeEnvironment.getApplication().packageName
        assertTrue(data(hand(meta(6))).toString().contains(pkg))
    }

    @Test
    fun deviceInfoAndSecureWindowDiagnostics() {
        assertTrue(data(hand(meta(0))) is JSONObject)
        assertTrue(data(hand(meta(7))) is JSONObject)
    }

    @Test
    fun keepAwakeIsSetAndReleasedPerLease() {
        assertEquals(true, data(hand(meta(1), JSONObject().put("lease_id", "l1").put("enabled", true))))
        assertEquals(true, data(hand(meta(11), JSONObject().put("lease_id", "l1"))))
    }

    @Test
    fun commandOutputIsAnswered() {
        val result = data(hand(router.steps.first { it is HttpCommand }, JSONObject().put("command", "echo hi; exit 3"))) as JSONObject
        assertEquals(3, result.getInt("exit_code"))
        assertEquals("hi\n", result.getString("output"))
        val started = System.nanoTime()
        val detached = data(hand(router.steps.first { it is HttpCommand }, JSONObject().put("command", "echo hi; sleep 5 | cat").put("timeout_ms", 300))) as JSONObject
        assertEquals("hi\n", detached.getString("output"))
        assertTrue(detached.getBoolean("timed_out"))
        assertTrue(System.nanoTime() - started < 4_000_000_000L) // a pipeline that outlives the shell does not hold the answer
    }

    @Test
    fun screenshotFailureIsA500WithTheDeviceHeaders() {
        val response = hand(router.steps.first { it is FileHandle })
        assertEquals(500, response.status)
        assertTrue(response.body is ErrorBody)
    }

    @Test
    fun deviceEventsStreamTheStateAndEndWithTheHub() {
        val response = hand(router.steps.first { it is PathCommand })
        val stream = (response.body as StreamBody).stream
        val first = stream.bufferedReader().readLine()
        assertTrue(JSONObject(first).has("screen_on"))
        stream.close()
        assertEquals(-1, stream.read())
    }
}
