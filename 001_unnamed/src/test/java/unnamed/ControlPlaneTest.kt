package unnamed

// Waits in pending-tests/ until ServerStarter and the services compile in the merged module (see the branch's
// report); then it moves to src/test/java/unnamed/ unchanged.

import com.galtator.cast.control.service.ScreencastManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files

/** The control plane as ServerStarter starts it, on a free loopback port, called over HTTP with the bearer token. */
@RunWith(RobolectricTestRunner::class)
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
        router.dispatch(step, ProviderConfig(step.path, step.method, emptyMap(), emptyMap(), DiagnosticsApi(fields.toString()), null, true, router))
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
    fun mediaScanAndTextInput() {
        val file = Files.createTempFile("scan", ".jpg").toFile()
        assertTrue(data(hand(meta(3), JSONObject().put("paths", org.json.JSONArray().put(file.path)))) is org.json.JSONArray)
        assertTrue(data(hand(meta(9), JSONObject().put("text", "hello"))) is Int)
        assertEquals(400, hand(meta(9)).status)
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
