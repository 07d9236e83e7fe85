package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for a runtime reached through an AdbConnection. connect obtains a lease and returns the
 * runtime's HTTP port, or 0 when it gives up. postRequest and sendDeviceAction use that lease, and
 * close stops further work.
 */
public final class VcsClient implements AutoCloseable {

    public static final InsetsTypeHelper idLock = new InsetsTypeHelper(0);

    public final Context context;
    public final AdbConnection shell;
    public final String clientId;
    public final SuspendFunction2 deviceState;
    public final ConnectionFactory eventSink;
    public final boolean controlProcess;
    public final AtomicBoolean closed;
    public final CloseableGroup resources;

    /**
     * While no lease is held, leaseId and leaseSecret are empty and runtimePort is 0. postRequest
     * treats a port of 0 as closed.
     */
    public volatile String leaseId = "";
    public volatile String leaseSecret = "";
    public volatile int runtimePort;
    public volatile boolean controlOwner;
    public volatile ControlCallback controlListener;
    public volatile AdbStream runtimeStream;
    public JSONObject runtimeIdentity;

    public VcsClient(Context context, AdbConnection shell, String processName, SuspendFunction2 deviceState, ConnectionFactory eventSink) throws NoSuchAlgorithmException {
        this.context = context;
        this.shell = shell;
        this.deviceState = deviceState;
        this.eventSink = eventSink;

        String installId;
        // idLock serializes the read-or-create, so two clients in this process cannot each store a
        // different id.
        synchronized (idLock) {
            SharedPreferences preferences = context.getSharedPreferences("vcs_preview_client", 0);
            String inst = preferences.getString("installation_id", null);

            // A stored id that is not 36 characters of lowercase hex and dashes is replaced, and a
            // fresh UUID string always matches. commit() writes synchronously, so a failed write
            // throws instead of handing out an id that would change on the next run.
            if (inst == null || !java.util.regex.Pattern.compile("[a-f0-9-]{36}").matcher(inst).matches()) {
                inst = UUID.randomUUID().toString();

                if (!preferences.edit().putString("installation_id", inst).commit()) {
                    throw new IllegalStateException("VCS_CLIENT_ID_FAILED");
                }
            }
            installId = inst;
        }

        MessageDigest hasher = MessageDigest.getInstance("SHA-256");
        byte[] hashBytes = hasher.digest(processName.getBytes(Charsets.UTF_8));
        // The client id is "mobile-", the installation id, "-", then the first 6 bytes of the
        // SHA-256 of the process name as formatted by the joiner. Processes of one installation
        // therefore get distinct but stable ids.
        List<Byte> truncated = ByteArrayKt.takeToList(6, hashBytes);
        String hashHex = CollectionUtilsKt.joinToString(truncated, "", null, null, new DisplayParser(6), 30);
        StringBuilder sb = new StringBuilder();
        sb.append("mobile-").append(installId).append("-").append(hashHex);
        this.clientId = sb.toString();

        // controlProcess is true for a process name ending in ":control".
        this.controlProcess = StringExtensionsKt.endsWithIgnoreOptionalCase(processName, false, ":control");
        this.closed = new AtomicBoolean(false);
        this.resources = new CloseableGroup();
    }

    public final int connect(boolean forceRefresh) throws IOException, NoSuchAlgorithmException, JSONException {
        try {
            ConnectionTiming perf = new ConnectionTiming("runtime");
            LeaseHandle leased = null;

            if (forceRefresh) {
                // Try to take over a runtime that is already running before launching one
                StreamExchange exchange = new StreamExchange(11);
                VcsClosedCheck closedCheck = new VcsClosedCheck(this, 2);
                closedCheck.invoke();
                AdbStream leaseStream = null;
                boolean handedOver = false;
                try {
                    // head -c 16385 caps how much of the instance file is read, and 2>/dev/null
                    // silences a missing file.
                    JSONObject instance = RuntimeRegistry2.parseRegistryEntry(shell.shell(
                            "head -c 16385 /data/local/tmp/vcs/runtime/instances/" + RuntimeRegistry2.fileName + " 2>/dev/null"));
                    if (instance != null) {
                        closedCheck.invoke();
                        AdbStream probe = shell.openStream("localabstract:".concat(instance.getString("control_socket")));
                        resources.add(probe);
                        try {
                            // The probe repeats the recorded launch identity. The runtime must
                            // answer ok with runtime_ready, and every key in identityKeys must
                            // match the instance record, otherwise this runtime is not reused.
                            JSONObject awaitReady = new JSONObject().put("op", "await_ready");
                            for (String key : new String[]{"launch_id", "release_hash", "protocol_major",
                                    "capability_contract", "runtime_instance_id"}) {
                                awaitReady.put(key, instance.get(key));
                            }
                            JSONObject ready = (JSONObject) exchange.invoke(probe, awaitReady);
                            if (!ready.optBoolean("ok")
                                    || !VmosUtils.objectsEqual(ready.optString("event"), "runtime_ready")) {
                                throw new IllegalStateException("Check failed.");
                            }
                            JSONObject readyIdentity = ready.getJSONObject("identity");
                            for (String key : (List<String>) RuntimeRegistry2.identityKeys) {
                                if (!VmosUtils.objectsEqual(readyIdentity.get(key), instance.get(key))) {
                                    throw new IllegalStateException("Check failed.");
                                }
                            }
                        } catch (Throwable t) {
                            BufferReader.closeWithCause(probe, t);
                            throw t;
                        }
                        BufferReader.closeWithCause(probe, null);

                        // The lease goes over a second connection because the probe connection is
                        // already closed.
                        closedCheck.invoke();
                        AdbStream opened = shell.openStream("localabstract:".concat(instance.getString("control_socket")));
                        resources.add(opened);
                        leaseStream = opened;

                        closedCheck.invoke();
                        JSONObject openLease = new JSONObject().put("op", "open_lease").put("client_instance_id", clientId);
                        JSONObject lease = (JSONObject) exchange.invoke(leaseStream, openLease);
                        RuntimeRegistry2.validateLeaseResponse(lease, instance);
                        closedCheck.invoke();
                        if (VmosUtils.objectsEqual(lease.getString("control_mode"), "owner")) {
                            handedOver = true;
                            leased = new LeaseHandle(instance, lease, leaseStream);
                        } else {
                            // Only an owner lease is reused
                            try {
                                ErrorReporter.closeResource(leaseStream);
                                Results.constructor_impl(Unit.INSTANCE);
                            } catch (Throwable t) {
                                ErrorReporter.reportError(t);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A runtime that cannot be reused is replaced below; errors still propagate
                    try {
                        // Throwables other than Exception are rethrown. Exceptions only fall
                        // through to the launch path below, and the lease stream is closed unless
                        // it was handed to leased.
                        if (!(t instanceof Exception)) {
                            throw t;
                        }
                        closedCheck.invoke();
                    } finally {
                        if (!handedOver && leaseStream != null) {
                            try {
                                ErrorReporter.closeResource(leaseStream);
                                Results.constructor_impl(Unit.INSTANCE);
                            } catch (Throwable t2) {
                                ErrorReporter.reportError(t2);
                            }
                        }
                    }
                }
            }

            if (closed.get()) {
                Logger3.warn("VCS_CLOSED");
                return 0;
            }

            JSONObject ensureResult = null;

            // A reused owner lease is given the same shape as a successful ensure reply, so the
            // checks below apply to it unchanged.
            if (leased != null) {
                JSONObject leaseReq = new JSONObject();
                leaseReq.put("ok", true);
                leaseReq.put("ensure_api_major", 1);
                leaseReq.put("event", "runtime_endpoint");
                leaseReq.put("identity", leased.identity);
                ensureResult = leaseReq;
            } else {
                Object attempt;
                try {
                    attempt = Results.constructor_impl(awaitLaunchResult(
                            runEnsureCommand("/data/local/tmp/vcs/runtime/coordinator.jar", false)));
                } catch (Throwable t) {
                    attempt = ErrorReporter.toFailure(t);
                }
                // Any failure of the installed coordinator, including a null reply, becomes null
                // here and triggers the fallback.
                ensureResult = (JSONObject) (Results.isFailure_impl(attempt) ? null : attempt);
            }

            perf.logStage(leased != null ? "compatibility_selected" : "coordinator_ensure");

            boolean needFallback = (ensureResult == null) || !ensureResult.optBoolean("ok");

            if (needFallback) {
                if (closed.get()) {
                    Logger3.warn("VCS_CLOSED");
                    return 0;
                }

                // The staging name combines the client id and the target release hash, so
                // different clients never write the same partial file.
                String staging = "/data/local/tmp/vcs/staging/" + clientId + "-" + "0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945" + ".partial";
                shell.shell("mkdir -p /data/local/tmp/vcs/staging /data/local/tmp/vcs/releases/p3");

                try {
                    byte[] jarBytes = InsetsTypeHelper.readRuntimeJar(context);
                    shell.push(staging, jarBytes);
                    perf.logStage("candidate_push");

                    JSONObject candidateResult = awaitLaunchResult(runEnsureCommand(staging, true));
                    ensureResult = candidateResult;
                    perf.logStage("candidate_ensure");
                } catch (Throwable e) {
                    if (!closed.get()) {
                        String cleanupCmd = "rm -f " + staging;
                        try {
                            Results.constructor_impl(shell.shell(cleanupCmd));
                        } catch (Throwable t) {
                            ErrorReporter.reportError(t);
                        }
                    }
                    throw e;
                }

                if (!closed.get()) {
                    String cleanupCmd2 = "rm -f " + staging;
                    try {
                        Results.constructor_impl(shell.shell(cleanupCmd2));
                    } catch (Throwable t2) {
                        ErrorReporter.reportError(t2);
                    }
                }
            }

            if (closed.get()) {
                Logger3.warn("VCS_CLOSED");
                return 0;
            }

            boolean validEnsure = ensureResult.optBoolean("ok")
                    && (ensureResult.optInt("ensure_api_major") == 1)
                    && VmosUtils.objectsEqual(ensureResult.optString("event"), "runtime_endpoint");

            if (!validEnsure) {
                String errMsg = ensureResult.optString("error", "ensure_failed");

                // Only 1 to 35 lowercase letters or underscores from the runtime reach the
                // message. "port_busy" becomes VCS_PORT_BUSY, and anything else becomes
                // VCS_ENSURE_FAILED.
                if (!java.util.regex.Pattern.compile("[a-z_]{1,35}").matcher(errMsg).matches()) {
                    errMsg = "ensure_failed";
                }

                String prefix = "VCS_";
                String upper = errMsg.toUpperCase(Locale.ROOT);
                throw new IllegalStateException(prefix.concat(upper).toString());
            }

            JSONObject identity = ensureResult.getJSONObject("identity");
            // Protocol 3 is required. cast-v6 is accepted only from a reused owner lease; a fresh
            // ensure must report cast-v7.
            boolean validCapability = (identity.getInt("protocol_major") == 3) &&
                    (VmosUtils.objectsEqual(identity.getString("capability_contract"), "cast-v7") || (
                            leased != null && VmosUtils.objectsEqual(identity.getString("capability_contract"), "cast-v6")));

            if (!validCapability) {
                Logger3.warn("VCS_RUNTIME_INCOMPATIBLE");
                return 0;
            }

            String releaseHash = identity.getString("release_hash");
            // release_hash must be 64 lowercase hex characters, pid must exceed 1 and start_ticks
            // must be positive.
            boolean validHash = java.util.regex.Pattern.compile("[0-9a-f]{64}").matcher(releaseHash).matches()
                    && identity.getLong("pid") > 1
                    && identity.getLong("start_ticks") > 0;

            if (!validHash) {
                Logger3.warn("VCS_ENSURE_INVALID");
                return 0;
            }

            String launchId = identity.getString("launch_id");
            if (!java.util.regex.Pattern.compile("[A-Za-z0-9._:-]{1,128}").matcher(launchId).matches()) {
                Logger3.warn("VCS_ENSURE_INVALID");
                return 0;
            }

            String runtimeInstanceId = identity.getString("runtime_instance_id");
            if (!java.util.regex.Pattern.compile("[A-Za-z0-9._:-]{1,128}").matcher(runtimeInstanceId).matches()) {
                Logger3.warn("VCS_ENSURE_INVALID");
                return 0;
            }

            int httpPort = identity.getInt("http_port");
            String controlSocket = identity.getString("control_socket");
            // The port must be within 1 to 65535. Socket names are limited to 107 characters,
            // which with the leading zero byte of an abstract name fills the 108-byte Unix socket
            // path.
            if (httpPort < 1 || httpPort >= 65536
                    || !java.util.regex.Pattern.compile("[A-Za-z0-9._-]{1,107}").matcher(controlSocket).matches()) {
                Logger3.warn("VCS_ENSURE_INVALID");
                return 0;
            }

            runtimeIdentity = identity;
            AdbStream stream;
            if (leased != null && (stream = (AdbStream) leased.stream) != null) {
                runtimeStream = stream;
            } else {
                String localName = "localabstract:" + controlSocket;
                AdbStream streamOpened = shell.openStream(localName);
                resources.add(streamOpened);
                stream = streamOpened;
                runtimeStream = streamOpened;
            }

            TimeUnit waitUnit = TimeUnit.DAYS;
            // close() may have run while the stream was being opened, so the stream is closed here
            // and 0 returned instead of leasing.
            if (closed.get()) {
                if (!(stream instanceof AutoCloseable)) {
                    if (!((Object) stream instanceof ExecutorService)) {
                        Logger3.unsupported();
                        return 0;
                    }
                    ExecutorService service = (ExecutorService) (Object) stream;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, waitUnit);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    stream.close();
                }
                Logger3.warn("VCS_CLOSED");
                return 0;
            }

            JSONObject lease;
            if (leased != null) {
                lease = leased.lease;
            } else {
                String clientId2 = clientId;
                JSONObject args = new JSONObject().put("op", "open_lease").put("client_instance_id", clientId2);
                // On the control stream, requests and replies are one JSON object per
                // newline-terminated line.
                String reqStr = args.toString() + "\n";
                byte[] reqBytes = reqStr.getBytes(Charsets.UTF_8);
                stream.write(reqBytes);

                lease = (JSONObject) new MultiStepTask(11, stream).invoke();
            }

            // The lease is validated before the port, lease id and secret are published, so
            // postRequest never sends credentials from an unvalidated lease.
            RuntimeRegistry2.validateLeaseResponse(lease, identity);
            runtimePort = httpPort;

            String newLeaseId = lease.getString("lease_id");
            leaseId = newLeaseId;
            String newLeaseSecret = lease.getString("lease_secret");
            leaseSecret = newLeaseSecret;

            applyControlMode(lease);
            applyDeviceState(this, lease.getJSONObject("device_state"));

            if (leased != null) {
                perf.logStage("compatible_runtime_reused");
                Map<String, String> contract = Collections.singletonMap("contract", "cast-v6");
                Analytics.trackEvent("runtime_compatible_reused", "runtime", contract);
            }

            // Handoff runs only on a forced refresh that did not reuse an owner lease, and only
            // when the runtime's release hash differs from the fixed hash this client sends in its
            // ensure command. Breaking out keeps the current lease.
            handoff:
            if (forceRefresh && leased == null) {
                boolean sameRelease = VmosUtils.objectsEqual(identity.getString("release_hash"),
                        "0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945");

                if (!sameRelease) {
                    String projectedLeaseId = leaseId;
                    MultiStepTask reader = new MultiStepTask(11, stream);

                    Object hv = lease.opt("update_handoff_version");
                    if ((hv instanceof Integer || hv instanceof Long)) {
                        long hvLong = ((Number) hv).longValue();
                        // Only an integral version from 2 up to 2147483647 is accepted. A missing
                        // key or a number parsed as Double skips the handoff and keeps the lease.
                        if (2 <= hvLong && hvLong < 2147483648L) {
                            JSONObject prepare = new JSONObject()
                                    .put("op", "prepare_update")
                                    .put("lease_id", projectedLeaseId)
                                    .put("target_release_hash", "0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945");
                            String prepareStr = prepare.toString() + "\n";
                            byte[] prepareBytes = prepareStr.getBytes(Charsets.UTF_8);
                            stream.write(prepareBytes);

                            // Wait for the runtime's update verdict, applying state events that arrive meanwhile
                            for (int i = 0; i < 32; i++) {
                                JSONObject reply = (JSONObject) reader.invoke();
                                if (!reply.optBoolean("ok")) {
                                    Logger3.warn("VCS_LEASE_REJECTED");
                                    return 0;
                                }
                                String event = reply.optString("event");
                                if (event.equals("runtime_update")) {
                                    int activeLeases = reply.getInt("active_lease_count");
                                    if (activeLeases <= 0) {
                                        Logger3.warn("VCS_LEASE_REJECTED");
                                        return 0;
                                    }
                                    String status = reply.getString("status");
                                    // already_current and deferred_in_use both keep the existing
                                    // lease and go on to start the dispatch thread below.
                                    if (status.equals("already_current") || status.equals("deferred_in_use")) {
                                        break handoff;
                                    }
                                    // Updating is allowed only when this client's lease is the
                                    // only active one. Any other status or count gives up with 0.
                                    if (!status.equals("update_ready") || activeLeases != 1) {
                                        Logger3.warn("VCS_LEASE_REJECTED");
                                        return 0;
                                    }

                                    // This client holds the only lease: drop it and reconnect to the updated runtime
                                    if (stream instanceof AutoCloseable) {
                                        stream.close();
                                    } else {
                                        if (!((Object) stream instanceof ExecutorService)) {
                                            Logger3.unsupported();
                                            return 0;
                                        }
                                        ExecutorService service = (ExecutorService) (Object) stream;
                                        if (service != ForkJoinPool.commonPool()) {
                                            boolean terminated = service.isTerminated();
                                            if (!terminated) {
                                                service.shutdown();
                                                boolean interrupted = false;
                                                while (!terminated) {
                                                    try {
                                                        terminated = service.awaitTermination(1L, waitUnit);
                                                    } catch (InterruptedException e) {
                                                        if (!interrupted) {
                                                            service.shutdownNow();
                                                            interrupted = true;
                                                        }
                                                    }
                                                }
                                                if (interrupted) {
                                                    Thread.currentThread().interrupt();
                                                }
                                            }
                                        }
                                    }
                                    // These are cleared before reconnecting, so postRequest sees
                                    // port 0 and refuses requests against the closed runtime in
                                    // the meantime.
                                    runtimeStream = null;
                                    runtimePort = 0;
                                    leaseId = "";
                                    leaseSecret = "";
                                    if (!closed.get()) {
                                        // forceRefresh is false here, so the nested connect never
                                        // enters handoff again. Its port counts only if the new
                                        // runtime reports the target release hash.
                                        int port = connect(false);
                                        JSONObject current = runtimeIdentity;
                                        if (VmosUtils.objectsEqual(current != null ? current.getString("release_hash") : null,
                                                "0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945")) {
                                            return port;
                                        }
                                        Logger3.warn("VCS_RELEASE_MISMATCH");
                                        return 0;
                                    }
                                    Logger3.warn("VCS_CLOSED");
                                    return 0;
                                } else if (!event.equals("control_mode_changed") && !event.equals("device_state_changed")) {
                                    Logger3.warn("VCS_LEASE_REJECTED");
                                    return 0;
                                }

                                if (VmosUtils.objectsEqual(reply.getString("event"), "control_mode_changed")) {
                                    applyControlMode(reply);
                                } else {
                                    applyDeviceState(this, reply.getJSONObject("device_state"));
                                }
                            }
                            // This is reached after 32 replies without an update verdict.
                            Logger3.warn("VCS_LEASE_REJECTED");
                            return 0;
                        }
                    }
                }
            }

            // Daemon threads keep an open lease or repair loop from holding the JVM alive.
            Thread thread = new Thread(new DispatchTask(27, this, stream), "cast-vcs-lease");
            thread.setDaemon(true);
            thread.start();

            // Only the :control process runs control repair against the runtime's pid, and only
            // when it is not owner after applying the lease.
            if (!controlOwner && controlProcess) {
                long pid = identity.getLong("pid");
                RepairSession repairSession = new RepairSession(shell, pid, new VcsClosedCheck(this, 0), new VcsClosedCheck(this, 1), new DisplayParser(9));
                resources.add(repairSession);
                Thread daemon = new Thread(new RepairTask(repairSession, 1), "cast-runtime-control-repair");
                daemon.setDaemon(true);
                daemon.start();
            }
            perf.logStage("lease_open");
            return httpPort;
        } catch (Throwable undeclared) {
            // Checked exceptions escape unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void close() {
        // The flag is set before resources close, so the checkpoints in connect stop work on
        // streams that are being closed.
        closed.set(true);
        resources.close();
    }

    /**
     * Bit 4 of flags replaces maxBytes with 2097152 (2 MiB), and bit 16 replaces actionBlock.
     * Returns null without throwing on a bad endpoint, a closed client, no runtime port or an
     * oversized body.
     */
    public static ApiResponse postRequest(VcsClient instance, String endpoint, JSONObject body, int maxBytes, Job2 actionBlock, int flags) throws IOException {
        if ((flags & 4) != 0) {
            maxBytes = 2097152;
        }
        if ((flags & 16) != 0) {
            actionBlock = new ConstantSupplier(3);
        }

        // The endpoint must be two segments of lowercase letters and underscores, such as
        // foo_bar/baz.
        if (!java.util.regex.Pattern.compile("[a-z_]+/[a-z_]+").matcher(endpoint).matches()) {
            Logger3.error("INVALID_DEVICE_ACTION");
            return null;
        }

        if (instance.closed.get() || instance.runtimePort <= 0) {
            Logger3.warn("VCS_CLOSED");
            return null;
        }

        String bodyJson = body.toString();
        byte[] bodyBytes = bodyJson.getBytes(Charsets.UTF_8);
        // The limit applies to UTF-8 bytes, the same count Content-Length reports, so non-ASCII
        // bodies reach it before their character count does.
        if (bodyBytes.length > 65536) {
            Logger3.error("DEVICE_REQUEST_LIMIT");
            return null;
        }

        AdbConnection connection = instance.shell;
        StringBuilder localBuilder = new StringBuilder();
        localBuilder.append("tcp:");
        localBuilder.append(instance.runtimePort);
        String localDest = localBuilder.toString();

        AdbStream stream = connection.openStream(localDest);
        ApiResponse result;
        try {
            if (instance.closed.get()) {
                throw new IllegalStateException("VCS_CLOSED");
            }

            // actionBlock runs after the connection opens and before anything is written. If it
            // throws, the stream is closed with that cause.
            actionBlock.invoke();

            StringBuilder reqBuilder = new StringBuilder();
            // Connection: close lets the response end at end of stream. The lease id and secret
            // headers authenticate the request.
            reqBuilder.append("POST /api/")
                    .append(endpoint)
                    .append(" HTTP/1.1\r\n")
                    .append("Host: 127.0.0.1:")
                    .append(instance.runtimePort)
                    .append("\r\n")
                    .append("Connection: close\r\n")
                    .append("Content-Type: application/json\r\n")
                    .append("X-VCS-Lease-Id: ")
                    .append(instance.leaseId)
                    .append("\r\n")
                    .append("X-VCS-Lease-Secret: ")
                    .append(instance.leaseSecret)
                    .append("\r\n")
                    .append("Content-Length: ")
                    .append(bodyBytes.length)
                    .append("\r\n\r\n");

            String headerStr = reqBuilder.toString();
            // Headers are encoded as US-ASCII, so lease values are sent intact only when they are
            // ASCII.
            byte[] headerBytes = headerStr.getBytes(Charsets.US_ASCII);
            byte[] concatBytes = ByteArrayKt.concat(headerBytes, bodyBytes);
            stream.write(concatBytes);

            result = BridgeHelpers.parseHttpResponse(stream.reader, maxBytes);
        } catch (Throwable e) {
            BufferReader.closeWithCause(stream, e);
            throw e;
        }
        BufferReader.closeWithCause(stream, null);
        return result;
    }

    public static Object sendDeviceAction(VcsClient instance, String endpoint, JSONObject body) throws IOException, JSONException {
        // Flag 4 is passed, so the response is capped at 2 MiB regardless of the 0 given.
        ApiResponse response = postRequest(instance, endpoint, body, 0, new ConstantSupplier(2), 4);

        byte[] data = response.body;
        int statusCode = response.status;

        String error = null;

        if (statusCode != 200) {
            if (statusCode == 400) {
                error = "DEVICE_REQUEST_REJECTED";
            } else if (statusCode == 401) {
                error = "DEVICE_ACTION_FORBIDDEN";
            } else if (statusCode == 403) {
                error = "DEVICE_ACTION_FORBIDDEN";
                Object parsed = null;
                try {
                    String s = new String(data, Charsets.UTF_8);
                    JSONObject json = new JSONObject(s);
                    int code = json.optInt("code");
                    Object msgObj = json.optString("msg");
                    // A 403 becomes DEVICE_CONTROL_UNAVAILABLE only when the body parses with code
                    // 403 and msg "control owner required". An unreadable body keeps
                    // DEVICE_ACTION_FORBIDDEN.
                    parsed = Results.constructor_impl((code == 403) && VmosUtils.objectsEqual(msgObj, "control owner required"));
                } catch (Throwable t) {
                    parsed = ErrorReporter.toFailure(t);
                }
                Object finalParsed = Results.isFailure_impl(parsed) ? Boolean.FALSE : parsed;
                if ((Boolean) finalParsed) {
                    error = "DEVICE_CONTROL_UNAVAILABLE";
                }
            } else if (statusCode == 404 || statusCode == 501) {
                error = "DEVICE_ACTION_UNSUPPORTED";
            }
        }

        if (error != null) {
            throw new DeviceException(error);
        }

        // Statuses without a mapped error, such as 500, log and return null instead of throwing.
        if (statusCode != 200) {
            Logger3.warn("DEVICE_OPERATION_FAILED");
            return null;
        }

        String raw = new String(data, Charsets.UTF_8);
        JSONObject result = new JSONObject(raw);

        int code = result.getInt("code");
        // HTTP 200 is not enough: the body's code must also be 200 before data is returned.
        if (code == 200) {
            return result.get("data");
        }

        Logger3.warn("DEVICE_RESPONSE_INVALID");
        return null;
    }

    public static final void applyDeviceState(VcsClient target, JSONObject payload) throws JSONException {
        Object screenOn = payload.opt("screen_on");
        Object secure = payload.opt("secure");

        // Both fields must be real JSON booleans, because getBoolean alone would also accept the
        // strings "true" and "false". A partial payload leaves the device state untouched.
        boolean validScreenOn = (screenOn instanceof Boolean);
        boolean validSecure = (secure instanceof Boolean);

        if (!validScreenOn || !validSecure) {
            Logger3.warn("VCS_STATE_INVALID");
            return;
        }

        boolean screenOnBool = payload.getBoolean("screen_on");
        boolean secureBool = payload.getBoolean("secure");
        target.deviceState.invoke(screenOnBool, secureBool);
    }

    public final void applyControlMode(JSONObject payload) throws JSONException {
        String mode = payload.getString("control_mode");
        boolean isOwner = VmosUtils.objectsEqual(mode, "owner");
        boolean isReadOnly = VmosUtils.objectsEqual(mode, "read_only");

        // An unknown mode is logged and leaves controlOwner unchanged.
        if (!isOwner && !isReadOnly) {
            Logger3.warn("VCS_LEASE_REJECTED");
            return;
        }

        boolean newValue = VmosUtils.objectsEqual(mode, "owner");
        if (this.controlOwner != newValue) {
            this.controlOwner = newValue;
            // The listener is read once, so one cleared concurrently is not called after the null
            // check. The callback fires only on an actual change.
            ControlCallback listener = this.controlListener;
            if (listener != null) {
                listener.openConnection2(newValue);
            }
        }
    }

    public final JSONObject runEnsureCommand(String path, boolean smth) throws IOException, NoSuchAlgorithmException {
        String suffix;
        // The candidate run also reports the bundled jar size.
        if (smth) {
            StringBuilder sb = new StringBuilder();
            sb.append(" candidate_size=");
            sb.append(InsetsTypeHelper.readRuntimeJar(this.context).length);
            suffix = sb.toString();
        } else {
            suffix = "";
        }

        StringBuilder cmd = new StringBuilder();
        // timeout 20 limits the ensure run to 20 seconds.
        cmd.append("/system/bin/timeout 20 /system/bin/env CLASSPATH=");
        cmd.append(path);
        cmd.append(" /system/bin/app_process / com.galtator.cast.daemon.Main 4.0");
        cmd.append(" mode=ensure ensure_api_major=1 protocol_major=3 capability_contract=cast-v7");
        cmd.append(" client_instance_id=");
        cmd.append(this.clientId);
        cmd.append(" release_hash=0ac42cc9863c6c08a017440489a5a8f7a13306e7d1c838680be2584679c16945");
        cmd.append(suffix);

        String output = this.shell.shell(cmd.toString());

        // Parse the command output into JSON objects; exactly one is expected
        kotlin.sequences.Sequence parsed = SequenceUtils.map(new TextSequence(2, output), new DisplayParser(7));
        DisplayParser keep = new DisplayParser(8);
        List objects = SequenceUtils.toList(new FilteredSequence(parsed, true, keep));
        // Zero objects, or more than one, give null.
        if (objects.size() == 1) {
            return (JSONObject) CollectionUtilsKt.first(objects);
        }
        Logger3.warn("VCS_ENSURE_UNAVAILABLE");
        return null;
    }

    public final JSONObject awaitLaunchResult(JSONObject ensureRes) throws IOException, JSONException {
        // Any reply other than launch_joined is already the final result. A joined launch is
        // awaited on its result_socket using the launch id.
        if (!VmosUtils.objectsEqual(ensureRes.optString("event"), "launch_joined")) {
            return ensureRes;
        }

        String socket = ensureRes.getString("result_socket");
        String launchId = ensureRes.getString("launch_id");

        // The same name rules as in connect apply. An invalid name returns null without opening a
        // socket.
        boolean socketValid = java.util.regex.Pattern.compile("[A-Za-z0-9._-]{1,107}").matcher(socket).matches();
        boolean launchValid = java.util.regex.Pattern.compile("[A-Za-z0-9._:-]{1,128}").matcher(launchId).matches();

        if (!socketValid || !launchValid) {
            Logger3.warn("VCS_ENSURE_INVALID");
            return null;
        }

        String localId = "localabstract:" + socket;
        AdbStream stream = this.shell.openStream(localId);
        Throwable storedException = null;

        try {
            JSONObject payload = new JSONObject();
            payload.put("op", "await_result");
            payload.put("launch_id", launchId);

            String line = payload.toString();
            byte[] lineBytes = (line + "\n").getBytes(Charsets.UTF_8);
            stream.write(lineBytes);

            JSONObject responseJson = (JSONObject) new MultiStepTask(11, stream).invoke();
            return responseJson;
        } catch (Throwable t) {
            storedException = t;
            throw t;
        } finally {
            // The socket is closed on every path, with the failure attached when there is one.
            BufferReader.closeWithCause(stream, storedException);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
