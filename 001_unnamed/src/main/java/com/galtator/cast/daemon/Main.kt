/*
 * Turns key=value launch arguments into a LaunchConfig and then runs one of three modes. Ensure
 * mode checks its version and candidate arguments, sends one ensure request backed by the state
 * directory, prints the JSON result and halts. Serve mode passes the config to
 * AccessibilityListener and halts with status 0 or 1. Run mode writes and prints a bearer token
 * and may start the screencast face thread. It then waits for the main looper, starts the capture
 * detectors and the control server, and parks the main thread. A shutdown hook closes the server
 * handle and the runtime lifetime.
 */
package com.galtator.cast.daemon

import android.os.Looper
import com.galtator.cast.control.service.ControlPlaneCaptureDetectors
import com.galtator.cast.control.service.ControlRuntimeLifetime
import com.galtator.cast.control.service.ScreencastManager
import unnamed.AccessibilityListener
import unnamed.ArgLookup
import unnamed.ArtifactStore
import unnamed.Cipher
import unnamed.ClientIdentity
import unnamed.CompositeTask
import unnamed.ConfigRunnable
import unnamed.ContextKey
import unnamed.DaemonThreadFactory
import unnamed.DeviceEnsureRequest
import unnamed.EnsureLaunchArgs
import unnamed.EnsureResult
import unnamed.FailureResult
import unnamed.LatchedTask
import unnamed.Identity
import unnamed.LaunchConfig
import unnamed.LaunchMode
import unnamed.LaunchedProcess
import unnamed.MethodReference
import unnamed.Obscured
import unnamed.ScheduledAction
import unnamed.ScheduledHandle
import unnamed.RuntimeRegistry
import unnamed.ScreencastConfig
import unnamed.ServerStarter
import unnamed.SessionLauncher
import unnamed.TextMatch
import java.io.File
import java.nio.file.Paths
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Daemon entry point. The launch mode selects between running the HTTP
 * control plane (default port 9980), running the screencast face, and a
 * one-shot ensure step that prints its result and halts.
 *
 * The control plane emits a `VCS_TOKEN=…` marker on stdout.
 */
object Main {
    /**
     * Target used when no bare (non key=value) argument is given; main copies it into a local that
     * the first bare argument replaces.
     */
    @JvmField
    val defaultTarget: String = Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))

    /**
     * Directory shared by two modes: run mode writes the bearer token file into it, and ensure
     * mode roots both its ledger path and its ArtifactStore in it.
     */
    @JvmField
    val stateDir: String = Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))

    /**
     * Closes every non-null argument in order, even after one has failed. The first failure is
     * thrown after the loop and later ones are attached to it as suppressed. For example, if the
     * second of three closeables throws A and the third throws B, A is thrown with B suppressed.
     */
    @JvmStatic
    fun closeAll(vararg closeables: AutoCloseable?) {
        var failure: Throwable? = null
        for (closeable in closeables) {
            if (closeable == null) continue
            // runCatching catches any Throwable, so errors are collected here too instead of
            // escaping in the middle of the loop.
            val closeFailure = runCatching { closeable.close() }.exceptionOrNull()
            if (closeFailure != null) {
                val first = failure
                if (first == null) {
                    failure = closeFailure
                } else {
                    first.addSuppressed(closeFailure)
                }
            }
        }
        // Thrown only after every closeable has been tried.
        failure?.let { throw it }
    }

    /**
     * Returns 32 lowercase hex characters: 16 bytes from SecureRandom, each formatted as two
     * digits. A Byte is formatted as unsigned, so -1 becomes "ff". Run mode uses this as the
     * bearer when no non-blank token argument is given.
     */
    @JvmStatic
    fun randomToken(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Starts a daemon thread running LatchedTask with the shared latch and failure holder, then
     * waits up to 15000 ms. With required true, a timeout or a recorded failure throws
     * IllegalStateException, and the failure becomes the cause. With required false, a timeout
     * only prints to stderr and returns. Run mode calls this with false when no screencast face is
     * started.
     */
    @JvmStatic
    fun awaitMainLooper(required: Boolean) {
        val latch = CountDownLatch(1)
        val failure = AtomicReference<Throwable?>(null)
        val thread = Thread(
            LatchedTask(failure, latch, required, 0),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
        )
        // A daemon thread cannot keep the JVM alive if the latch is never counted down.
        thread.isDaemon = true
        thread.start()
        if (!latch.await(15000L, TimeUnit.MILLISECONDS)) {
            if (required) {
                throw IllegalStateException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
            }
            System.err.println(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
            return
        }
        // Read only after the latch opened. A recorded failure with required false is ignored, and
        // control still reaches the stdout line below.
        val error = failure.get()
        if (error != null && required) {
            throw IllegalStateException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")), error)
        }
        println(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
    }

    /**
     * Runs the action once after delayMs on a new single-thread scheduled executor whose threads
     * come from DaemonThreadFactory with the given name. The returned handle pairs the future with
     * that executor. A zero or negative delay fails require with IllegalArgumentException before
     * any executor is created.
     */
    @JvmStatic
    fun scheduleOnce(delayMs: Long, threadName: String, action: ScheduledAction): ScheduledHandle {
        require(delayMs > 0L) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
        val executor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory(threadName))
        val future = executor.schedule(CompositeTask(6, action, executor), delayMs, TimeUnit.MILLISECONDS)
        return ScheduledHandle(future, executor)
    }

    /**
     * If start throws anything, stop is still attempted. Any failure from stop is added as
     * suppressed to the start failure, which is the one the caller sees.
     */
    @JvmStatic
    fun startCaptureDetectors() {
        try {
            ControlPlaneCaptureDetectors.start()
        } catch (e: Throwable) {
            // Undo a partial start before rethrowing.
            runCatching { ControlPlaneCaptureDetectors.stop() }.exceptionOrNull()?.let { e.addSuppressed(it) }
            throw e
        }
    }

    /**
     * Builds the LaunchConfig in one pass over args and then dispatches on its mode. Ensure mode
     * never gets past runEnsureLaunch, because that method halts the JVM.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        var target = defaultTarget
        // Only arguments with '=' after at least one character become pairs. The value is
        // everything after the first '=', so "a=b=c" gives key a and value "b=c", while "=x" and
        // bare words are left out.
        val pairs = args.mapNotNull { arg ->
            val eq = arg.indexOf('=')
            if (eq > 0) arg.substring(0, eq) to arg.substring(eq + 1) else null
        }
        // toMap keeps the last value for a repeated key; outside run mode the duplicate check
        // below rejects repeats first.
        val options = pairs.toMap()
        // A missing mode option falls back to a default name, which must still match one of the
        // three branches or main throws.
        val modeName = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]
            ?: Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
        // Mode names are compared by hash first, then by value.
        val mode = when {
            modeName.hashCode() == -1298293698 && TextMatch.matches("", Obscured.bytes(""), modeName) -> LaunchMode.ENSURE
            modeName.hashCode() == -1106578487 && TextMatch.matches("", Obscured.bytes(""), modeName) -> LaunchMode.RUN
            modeName.hashCode() == 1550962648 && TextMatch.matches("", Obscured.bytes(""), modeName) -> LaunchMode.SERVE
            else -> throw IllegalArgumentException(Obscured.text("", ""))
        }
        // In run mode a repeated key is allowed: options holds the last value and every copy stays
        // in passthrough. Ensure and serve fail on any key given twice; for example "port=1
        // port=2" reports the duplicate keys in sorted order.
        if (mode != LaunchMode.RUN) {
            val duplicates = pairs.groupingBy { it.first }.eachCount().filterValues { it > 1 }.keys
            require(duplicates.isEmpty()) {
                "duplicate strict launch argument: " + duplicates.sorted().joinToString()
            }
        }
        // A missing or non-integer port value quietly becomes 9980. A parsed value outside
        // 0..65535 fails require, and 0 passes.
        val port = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]?.toIntOrNull() ?: 9980
        require(port >= 0 && port < 65536) { Obscured.text("", "") }
        // A blank token counts as absent, so run mode then generates one.
        val token = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]?.takeUnless { it.isBlank() }
        // The first argument without '=' replaces the target; any later bare arguments are
        // ignored.
        val positionalArg = args.firstOrNull { !it.contains('=') }
        if (positionalArg != null) {
            target = positionalArg
        }
        // Keys read by main itself. Together with the two extra names below, they are kept out of
        // passthrough.
        val knownKeys = setOf(
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
            Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
        )
        // Collects every other key=value argument in its original order, duplicates included; in
        // run mode these are forwarded to the face.
        val passthrough = ArrayList<String>()
        for (arg in args) {
            val key = arg.substringBefore('=', "")
            if (arg.contains('=') && !knownKeys.contains(key) &&
                !setOf(
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                ).contains(key)
            ) {
                passthrough.add(arg)
            }
        }
        // Built only in serve mode. Two values must match patterns and one must parse as a
        // positive integer before ScreencastConfig is created. The optional value is checked only
        // when present.
        val screencast =
            if (mode == LaunchMode.SERVE) {
                val firstChecked = ArgLookup.serveValue(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                require(Regex(Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))).matches(firstChecked)) {
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
                }
                // A non-integer value throws IllegalArgumentException, and zero or a negative
                // value fails require.
                val positiveNumber = ArgLookup.serveValue(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                    .toIntOrNull()
                    ?: throw IllegalArgumentException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                require(positiveNumber > 0) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
                val secondChecked = ArgLookup.serveValue(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                require(Regex(Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))).matches(secondChecked)) {
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
                }
                val optionalChecked = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]?.also {
                    require(Regex(Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))).matches(it)) {
                        Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
                    }
                }
                ScreencastConfig(
                    ArgLookup.serveText(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))),
                    firstChecked,
                    positiveNumber,
                    ArgLookup.serveText(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))),
                    ArgLookup.serveText(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))),
                    secondChecked,
                    optionalChecked,
                )
            } else {
                null
            }
        // Built only in ensure mode. Four keys are rejected outright, the api major must be
        // exactly 1, the protocol major must be positive, and a candidate size needs a release
        // hash.
        val ensure =
            if (mode == LaunchMode.ENSURE) {
                for (key in setOf(
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")),
                )) {
                    // The message names the offending key, so the caller learns which argument to
                    // drop.
                    require(!options.containsKey(key)) { key + " is device-owned in ensure mode" }
                }
                val apiMajor = ArgLookup.ensureValue(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                    .toIntOrNull()
                    ?: throw IllegalArgumentException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                require(apiMajor == 1) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
                val protocolMajor = ArgLookup.ensureValue(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                    .toIntOrNull()
                    ?: throw IllegalArgumentException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                require(protocolMajor > 0) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
                val releaseHash = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]?.also {
                    require(Regex(Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))).matches(it)) {
                        Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
                    }
                }
                // A given size must parse as a Long and lie in 1..134217728 (2^27); otherwise it
                // throws IllegalArgumentException.
                val candidateSize = options[Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))]?.let {
                    it.toLongOrNull() ?: throw IllegalArgumentException(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                }
                if (candidateSize != null) {
                    require(candidateSize in 1L..134217728L) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
                }
                // A size without a hash fails, while a hash alone is allowed.
                require(candidateSize == null || releaseHash != null) {
                    Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
                }
                EnsureLaunchArgs(
                    apiMajor,
                    protocolMajor,
                    ArgLookup.ensureText(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))),
                    ArgLookup.ensureText(options, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))),
                    releaseHash,
                    candidateSize,
                )
            } else {
                null
            }
        // The face starts only in run mode, and only when some forwarded argument begins with the
        // given prefix.
        val screencastFace = mode == LaunchMode.RUN &&
            passthrough.any { it.startsWith(Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))) }
        // Run mode passes the forwarded arguments followed by the target; other modes pass only
        // the target. The face startup message later drops the first element of this list.
        val faceArgs = if (mode == LaunchMode.RUN) passthrough + listOf(target) else listOf(target)
        val config = LaunchConfig(port, token, target, faceArgs, screencastFace, mode, screencast, ensure)

        // Runs before the client identity is set, and its final halt means nothing below executes
        // in ensure mode.
        if (config.mode == LaunchMode.ENSURE) {
            runEnsureLaunch(config)
        }

        // Digest of the first existing file on the environment path list,
        // published with the client identity.
        ClientIdentity.packageDigest =
            runCatching {
                // Any failure here leaves packageDigest null through getOrNull: a missing
                // variable, no existing file, an unknown algorithm or a read error.
                System.getenv(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                    ?.split(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                    ?.map(::File)
                    ?.firstOrNull { it.isFile }
                    ?.let { f ->
                        val md = MessageDigest.getInstance(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
                        // Reads in 64 KiB chunks until read returns -1; an empty file still yields
                        // a digest.
                        f.inputStream().use { input ->
                            val buf = ByteArray(65536)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                md.update(buf, 0, n)
                            }
                        }
                        // Each digest byte becomes two lowercase hex characters, the same encoding
                        // randomToken uses.
                        md.digest().joinToString("") { "%02x".format(it) }
                    }
            }.getOrNull()
        ClientIdentity.clientName = Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))
        ClientIdentity.clientCode = 10600

        when (config.mode) {
            LaunchMode.ENSURE -> {
                error(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
            }

            LaunchMode.SERVE -> {
                // Runs the listener on the main thread. Runtime.halt ends the JVM at once without
                // running shutdown hooks, giving status 1 if invoke throws and 0 if it returns.
                val face = AccessibilityListener(config, 7)
                try {
                    face.invoke()
                } catch (e: Throwable) {
                    Runtime.getRuntime().halt(1)
                    throw e
                }
                Runtime.getRuntime().halt(0)
            }

            LaunchMode.RUN -> {
                // An explicit token argument wins; otherwise a fresh random one is used for this
                // run.
                val bearer = config.token ?: randomToken()
                // A failure to write the token file is only logged to stderr; the daemon still
                // starts and prints the token.
                runCatching {
                    val dir = File(stateDir)
                    dir.mkdirs()
                    File(dir, Cipher.reveal(Obscured.bytes(""), Obscured.bytes(""))).writeText(bearer, Charsets.UTF_8)
                }.onFailure { e ->
                    System.err.println("write token file failed: ${e.message}")
                }

                println("VCS_TOKEN=$bearer")
                println("vmoscast daemon starting: http_port=${config.port}")
                // The face runs on its own thread, which inherits non-daemon status from the main
                // thread. The printed arguments skip the first element of faceArgs.
                if (config.screencastFace) {
                    Thread(ConfigRunnable(config, 7), Obscured.text("", "")).start()
                    println("vmoscast screencast face starting: " + config.faceArgs.drop(1).joinToString(" "))
                } else {
                    println(Obscured.text("", ""))
                }

                // Detectors and the server start only after this wait. With the face started, the
                // main looper is polled every 50 ms for up to 15000 ms, and a timeout only warns.
                // Without the face, awaitMainLooper(false) starts its own task and waits instead.
                if (config.screencastFace) {
                    val deadline = System.currentTimeMillis() + 15000L
                    while (Looper.getMainLooper() == null && System.currentTimeMillis() < deadline) {
                        Thread.sleep(50L)
                    }
                    if (Looper.getMainLooper() == null) {
                        System.err.println("warning: main looper not ready within 15000ms; framework ops may fail until screencast initializes")
                    } else {
                        println(Obscured.text("", ""))
                    }
                } else {
                    awaitMainLooper(false)
                }

                // Detectors start before the server. lifetime holds method references bound to
                // screencastManager and ControlPlaneCaptureDetectors, and it is closed if server
                // start fails.
                startCaptureDetectors()
                val screencastManager = ScreencastManager()
                val lifetime = ControlRuntimeLifetime(
                    MethodReference(
                        0,
                        screencastManager,
                        ScreencastManager::class.java,
                        Obscured.text("", ""),
                        Obscured.text("", ""),
                        0,
                        3,
                    ),
                    MethodReference(
                        0,
                        ControlPlaneCaptureDetectors,
                        ControlPlaneCaptureDetectors::class.java,
                        Obscured.text("", ""),
                        Obscured.text("", ""),
                        0,
                        4,
                    ),
                )
                // If start throws, a failure from lifetime.close is attached as suppressed and the
                // start failure propagates out of main.
                val handle =
                    try {
                        ServerStarter.start(
                            config.port,
                            bearer,
                            screencastManager,
                            null,
                            MethodReference(
                                0,
                                lifetime,
                                ControlRuntimeLifetime::class.java,
                                Obscured.text("", ""),
                                Obscured.text("", ""),
                                0,
                                2,
                            ),
                        )
                    } catch (e: Throwable) {
                        runCatching { lifetime.close() }.exceptionOrNull()?.let { e.addSuppressed(it) }
                        throw e
                    }
                // The printed port is handle.value, not config.port.
                println("vmoscast control plane up: http://0.0.0.0:${handle.value}")
                // The hook closes the server handle and the lifetime when the JVM shuts down
                // normally; halt calls elsewhere skip it.
                Runtime.getRuntime().addShutdownHook(Thread(CompositeTask(7, handle, lifetime)))
                // Park the main thread forever.
                CountDownLatch(1).await()
            }
        }
    }

    /**
     * Wires a LaunchedProcess from a ledger file under stateDir, an ArtifactStore rooted at
     * stateDir and a SessionLauncher for the target. It sends one DeviceEnsureRequest built from
     * the validated ensure arguments, prints the result as JSON and halts with status 0 whether
     * the request succeeded or failed.
     */
    private fun runEnsureLaunch(config: LaunchConfig) {
        // Throws IllegalStateException when config.ensure is null; main calls this only in ensure
        // mode, where that value is built.
        val info = checkNotNull(config.ensure) { Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")) }
        // Any failure becomes a retryable failure result; the result is the only stdout line.
        val result = runCatching<EnsureResult> {
            val path = Paths.get(stateDir)
            val ledgerPath = path.resolve(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")))
            val launcher = LaunchedProcess(
                RuntimeRegistry(ledgerPath, 2),
                ArtifactStore(path),
                SessionLauncher(config.target, 0),
                ContextKey(8),
            )
            val request = DeviceEnsureRequest(
                Identity(info.protocolMajor, info.capabilityContract),
                info.clientInstanceId,
                info.releaseHash,
                info.candidateSize,
            )
            launcher.ensure(request)
        }.getOrElse { e ->
            System.err.println("ensure initialization failed: ${e.message}")
            FailureResult(Cipher.reveal(Obscured.bytes(""), Obscured.bytes("")), true)
        }
        println(result.toJson().toString())
        // Both streams are flushed because halt skips shutdown hooks, so output still in a buffer
        // could otherwise be lost.
        System.out.flush()
        System.err.flush()
        Runtime.getRuntime().halt(0)
    }
}
