/*
 * Replays a list of recorded input actions on a device reached through an AdbConnection, then
 * posts the outcome to the job's handler. Before any action it connects, checks the device
 * identity and input capability, and withdraws rescheduleTask. Each step checks
 * session.throwIfCancelled. Each remote call is bracketed by a TimeoutRunnable posted 5000 ms
 * ahead and removed in finally. A progress update is posted after each action. Whether the run
 * succeeds or fails, the network callback, connection and doneLatch are released before
 * DeferredResultRunnable delivers the result.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class ScriptRunnable implements Runnable {
    public final ArrayList actions;
    public final ResultCallback completion;
    public final String deviceId;
    public final String deviceSize;
    public final String expectedIdentity;
    public final TimeoutRunnable finishTask;
    /**
     * When true, run unregisters networkCallback after the script, whatever its outcome.
     */
    public final boolean hasNetworkCallback;
    public final ScriptEngine job;
    public final ConnectivityManager connectivityManager;
    public final NetworkWatcher networkCallback;
    /**
     * Narrowed to int before use; larger values wrap.
     */
    public final long port;
    public final TimeoutRunnable rescheduleTask;
    public final ScriptSession session;
    public final String targetActivity;
    public final String targetPackage;

    public ScriptRunnable(ScriptEngine job, boolean hasNetworkCallback, ScriptSession session, String deviceId, long port, String expectedIdentity, TimeoutRunnable rescheduleTask, ArrayList actions, String targetPackage, String targetActivity, String deviceSize, ConnectivityManager connectivityManager, NetworkWatcher networkCallback, TimeoutRunnable finishTask, ResultCallback completion) {
        this.job = job;
        this.hasNetworkCallback = hasNetworkCallback;
        this.session = session;
        this.deviceId = deviceId;
        this.port = port;
        this.expectedIdentity = expectedIdentity;
        this.rescheduleTask = rescheduleTask;
        this.actions = actions;
        this.targetPackage = targetPackage;
        this.targetActivity = targetActivity;
        this.deviceSize = deviceSize;
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
        this.finishTask = finishTask;
        this.completion = completion;
    }

    @Override
    public final void run() {
        InputAction swipe = InputAction.SWIPE;
        Object result;
        try {
            Context context = this.job.context;
            int portNumber = (int) this.port;
            // The connection is stored on the session before connect, so the cleanup after the try
            // can close it even when connect or a later check throws.
            AdbConnection connection = DeviceUtils.getPairingStatus(context, this.deviceId, portNumber);
            this.session.connection = connection;
            this.session.throwIfCancelled();
            connection.connect(this.deviceId, portNumber, new ChannelCodec(9));
            DeviceUtils.verifyTargetIdentity(this.job.context, this.deviceId, portNumber, connection);
            // The target is identified by a hash of its serial number and Android id.
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] identityBytes = connection.shell("getprop ro.serialno; settings get secure android_id")
                    .getBytes(Charsets2.DEFAULT);
            byte[] identityHash = sha256.digest(identityBytes);
            // The digest is joined with an empty separator and compared as one string; any
            // difference stops the run before any input is sent.
            if (!ByteUtils.joinToString(identityHash, "", new FunctionAdapter(0), 30).equals(this.expectedIdentity)) {
                throw new IllegalStateException("TARGET_IDENTITY_CHANGED");
            }
            // A null capability, or one without input support, ends the run here, before any
            // action.
            ControlCapability capability = ProtocolUtils.checkControlPermission(connection.shell("printf 'uid='; id -u; service check input; service check clipboard; dumpsys package com.android.shell | grep -E '^ *android[.]permission[.]INJECT_EVENTS: granted=(true|false) *$' | sed -n '1p'"));
            if (capability == null || !capability.input) {
                throw new IllegalStateException("INPUT_UNSUPPORTED");
            }
            // Setup is complete, so rescheduleTask is withdrawn; from here each step has its own
            // guard.
            this.job.handler.removeCallbacks(this.rescheduleTask);
            int size = this.actions.size();
            int position = 0;
            int index = 0;
            DisplayInfo geometry = null;
            while (position < size) {
                Object item = this.actions.get(position);
                position++;
                int nextIndex = index + 1;
                // index counts finished actions and can only go negative after int overflow.
                if (index < 0) {
                    IndexChecks.throwIndexOverflow();
                    throw null;
                }
                ReportRecord action = (ReportRecord) item;
                this.session.throwIfCancelled();
                // This check runs only when a package or a specific activity is set. Activity
                // dumps are read only for a non-empty package, and display geometry only for an
                // activity other than any.
                if (this.targetPackage.length() > 0 || !this.targetActivity.equals("any")) {
                    TimeoutRunnable guard = new TimeoutRunnable(this.session, 2);
                    // finally removes the guard, so it can only run if validation is still going
                    // after 5 seconds.
                    this.job.handler.postDelayed(guard, 5000L);
                    try {
                        BridgeHelpers.validateForegroundApp(this.targetPackage, this.targetActivity,
                                this.targetPackage.length() == 0 ? "" : connection.shell("dumpsys activity activities"),
                                this.targetActivity.equals("any") ? null : ScriptEngine.readDisplayGeometry(connection));
                    } finally {
                        this.job.handler.removeCallbacks(guard);
                    }
                }

                this.session.throwIfCancelled();
                if (action.operation == InputAction.WAIT) {
                    // Waits up to durationMs. If startedLatch opens first, cancellation is
                    // rechecked at once; a timeout just ends the wait. For example, durationMs
                    // 1500 holds for at most 1.5 s.
                    if (this.session.startedLatch.await(action.durationMs, TimeUnit.MILLISECONDS)) {
                        this.session.throwIfCancelled();
                    }
                } else {
                    TimeoutRunnable guard = new TimeoutRunnable(this.session, 3);
                    this.job.handler.postDelayed(guard, 5000L);
                    try {
                        InputAction type = action.operation;
                        if (type == InputAction.TAP || (type == InputAction.LONG_PRESS || type == swipe)) {
                            // Coordinates are mapped onto the current screen, which must not change during the script.
                            DisplayInfo current = ScriptEngine.readDisplayGeometry(connection);
                            if (geometry == null) {
                                geometry = current;
                            } else if (!Equality.areEqual(current, geometry)) {
                                throw new IllegalStateException("SCRIPT_GEOMETRY_CHANGED");
                            }
                            // Tap, long press and swipe are scaled onto the current screen; the
                            // start point, and a swipe's end point, must fall inside it.
                            ReportRecord mapped = InputCommands.scale(action, current);
                            boolean inside = current.contains(mapped.x, mapped.y);
                            if (!inside || action.operation == swipe && !current.contains(mapped.endX, mapped.endY)) {
                                throw new IllegalArgumentException("SCRIPT_COORDINATES_OUTSIDE");
                            }
                            action = mapped;
                        }
                        this.session.throwIfCancelled();
                        // dispatched is cleared only after a status is parsed, so it stays true
                        // when the shell call throws or no status comes back.
                        this.session.dispatched = true;
                        // The appended printf emits the command's exit code on its own marker
                        // line.
                        String output = connection.shell(InputCommands.toShellCommand(action) + "; printf '\\nVMOS_ACTION_STATUS:%s\\n' \"$?\"");
                        StringTokenIterator lines = new StringTokenIterator(output);
                        Object lastStatus = null;
                        // Only the last marker line counts.
                        while (lines.hasNext()) {
                            Object line = lines.next();
                            if (StringPrefix.startsWith((String) line, false, "VMOS_ACTION_STATUS:")) {
                                lastStatus = line;
                            }
                        }
                        String statusLine = (String) lastStatus;
                        Integer status;
                        if (statusLine != null) {
                            // The text after the colon is trimmed and parsed. For example,
                            // VMOS_ACTION_STATUS:0 yields 0 and passes, a 1 there fails with
                            // SCRIPT_ACTION_FAILED, and a non-number gives SCRIPT_RESULT_UNKNOWN.
                            int colon = StringOps.indexOf(statusLine, ':', 6);
                            if (colon != -1) {
                                colon++;
                                statusLine = statusLine.substring(colon, statusLine.length());
                            }
                            String trimmed = StringOps.trim(statusLine).toString();
                            if (trimmed != null) {
                                status = NumberParser.parseIntOrNull(trimmed);
                            } else {
                                status = null;
                            }
                        } else {
                            status = null;
                        }
                        if (status == null) {
                            throw new IllegalStateException("SCRIPT_RESULT_UNKNOWN");
                        }
                        this.session.dispatched = false;
                        if (status.intValue() != 0) {
                            throw new IllegalStateException("SCRIPT_ACTION_FAILED");
                        }
                    } finally {
                        this.job.handler.removeCallbacks(guard);
                    }
                }

                this.session.throwIfCancelled();
                // done is the number of finished actions and is passed for both count fields;
                // after the second of five actions the progress reads 2 of 5.
                long done = nextIndex;
                int total = this.actions.size();
                ScriptProgress progress = new ScriptProgress(this.deviceSize, done, done, total);
                this.job.handler.post(new TaskRunnable(this.job, this.session, progress, 8));
                index = nextIndex;
            }
            result = Results.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            result = ErrorReporter.createFailure(th);
        }

        if (this.hasNetworkCallback) {
            // Unregistering is attempted and any error from it is dropped, so it cannot replace
            // the script result.
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.toFailure(th);
            }
        }
        // Closes whichever connection setup stored, even when the run failed after connect.
        AdbConnection handle = this.session.connection;
        if (handle != null) {
            handle.close();
        }
        // doneLatch opens only after the connection is closed; the result is then posted to the
        // handler along with both timeout tasks.
        this.session.doneLatch.countDown();
        this.job.handler.post(new DeferredResultRunnable(this.job, this.finishTask, this.rescheduleTask, this.session, this.completion, result, 0));
    }
}
