/*
 * Runs remote-control calls against an AppleControlSession, choosing the action by the kind fixed
 * at construction. Each branch takes positional arguments from a List input, acts on the session
 * or its active AppleHidController, and answers through the CacheState2 callback. Branches 0, 2,
 * 3, 4, 6 and 7 complete the callback directly with a success list or a three-entry error list.
 * Branches 1 and 5 and the default wrap the callback in a ResultCallback and deliver a boxed
 * Result instead. Sending text or keys fails with APPLE_CONTROL_STALE when no session is active,
 * while stop and initial reports are skipped without error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

/**
 * The kind selects the branch in onResult; kinds 0 to 7 have their own branches and every other
 * value falls to the remote-key branch.
 */
public final class ControlCallDispatcher implements ResultCallback2 {
    public final int kind;
    public final AppleControlSession target;

    public ControlCallDispatcher(AppleControlSession target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each path completes the callback or its ResultCallback wrapper once, then returns; the
     * beginSession path delivers here only on failure.
     */
    @Override
    public final void onResult(Object input, CacheState2 callback) {
        List success;

        switch (this.kind) {
            case 0: {
                List gestureOps;
                // Null input throws NullPointerException here, before any try block, so it is not
                // turned into an error reply.
                input.getClass();

                gestureOps = (List) input;
                // Arguments are positional: index 0 is the presentation id and index 1 the text. A
                // wrong type throws ClassCastException outside the try.
                String presentationId = (String) gestureOps.get(0);
                String text = (String) gestureOps.get(1);

                try {
                    AppleControlSession self = (AppleControlSession) this.target;
                    self.getClass();
                    AppleHidController session = (AppleHidController) self.activeSession;
                    if (session == null) throw new IllegalStateException("APPLE_CONTROL_STALE");
                    // The text is converted to a list of HID reports by HidReports.textToReports
                    // and sent for the given presentation id.
                    session.sendReports(presentationId, HidReports.textToReports(text));
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    // Error replies are three entries: code, message and details for a
                    // PluginException; otherwise the simple class name, toString, and the cause
                    // with its stack trace.
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            case 1: {
                ResultCallback deliver;

                // Mode 2 of ResultCallback is used for permission results; every outcome below is
                // delivered through it as a boxed Result.
                deliver = new ResultCallback(callback, 2);
                AppleControlSession self = (AppleControlSession) this.target;
                Context context = (Context) self.context;
                String[] permissions = AppleControlSession.requiredPermissions();
                int length = permissions.length;
                int index = 0;
                // The scan stops at the first permission whose check is not 0, which is
                // PackageManager.PERMISSION_GRANTED; if all pass, including an empty list, control
                // reaches the GRANTED delivery.
                while (index < length) {
                    if (context.checkSelfPermission(permissions[index]) == 0) {
                        index++;
                        continue;
                    }
                    // A missing activity or an already stored pendingPermission fails with
                    // APPLE_CONTROL_PERMISSION_BUSY, so at most one request is outstanding.
                    Activity activity = (Activity) ((Job2) self.deviceState).invoke();
                    if (activity == null || self.pendingPermission != null) {
                        IllegalStateException error = new IllegalStateException("APPLE_CONTROL_PERMISSION_BUSY");
                        deliver.deliver(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
                        return;
                    }
                    SharedPreferences prefs = context.getSharedPreferences("apple_control", 0);

                    // The index is reused for a second scan; the outer loop never resumes because
                    // every path below returns.
                    index = 0;
                    // Once asked before, a permanently denied permission can only be granted in settings.
                    if (prefs.getBoolean("asked", false)) {
                        String[] perms = AppleControlSession.requiredPermissions();
                        int permsLen = perms.length;
                        // Example: a permission that is denied and has no rationale to show yields
                        // SETTINGS at once. A granted permission, or one whose rationale should be
                        // shown, lets the scan continue.
                        while (index < permsLen) {
                            String perm = perms[index];
                            if (context.checkSelfPermission(perm) == 0) {
                                index++;
                                continue;
                            } else if (activity.shouldShowRequestPermissionRationale(perm)) {
                                index++;
                                continue;
                            } else {
                                deliver.deliver(Results.box_impl(Results.constructor_impl(PermissionResult.SETTINGS)));
                                return;
                            }
                        }
                    }
                    // pendingPermission holds the callback while the request is outstanding and
                    // doubles as the busy marker checked above.
                    self.pendingPermission = deliver;
                    self.permissionRequested = true;
                    // The asked flag is stored before the request, so any later call goes through
                    // the settings check first.
                    prefs.edit().putBoolean("asked", true).apply();
                    try {
                        // All required permissions are requested together with request code 7315.
                        activity.requestPermissions(AppleControlSession.requiredPermissions(), 7315);
                    } catch (Exception error) {
                        // If the request throws, the pending state is cleared so that later calls
                        // are not reported busy, and the error is delivered as a failure.
                        self.pendingPermission = null;
                        self.permissionRequested = false;
                        deliver.deliver(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
                        return;
                    }
                    return;
                }
                // Reached only when every permission check returned granted.
                deliver.deliver(Results.box_impl(Results.constructor_impl(PermissionResult.GRANTED)));
                return;
            }
            case 2: {
                List settingsOps;
                input.getClass();

                settingsOps = (List) input;
                // Unboxing a null or non-Boolean argument throws before the try.
                boolean enabled = (Boolean) settingsOps.get(0);

                // Failures from openSettings become the same three-entry error list used by the
                // other direct-reply branches.
                try {
                    ((AppleControlSession) this.target).openSettings(enabled);
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            case 3: {
                List initOps;
                input.getClass();

                initOps = (List) input;
                String first = (String) initOps.get(0);
                String second = (String) initOps.get(1);
                // The three strings are passed to start in list order.
                String third = (String) initOps.get(2);

                try {
                    ((AppleControlSession) this.target).start(first, second, third);
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            case 4: {
                List pairOps;
                input.getClass();

                pairOps = (List) input;
                String first = (String) pairOps.get(0);
                String second = (String) pairOps.get(1);

                // A failed pairing becomes an error list instead of propagating to the caller.
                try {
                    ((AppleControlSession) this.target).pairDevice(first, second);
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            case 5: {
                ResultCallback deliver;
                List stopOps;
                input.getClass();

                stopOps = (List) input;
                String presentationId = (String) stopOps.get(0);

                // Mode 1 of ResultCallback; stop always delivers a Unit success, even when no
                // session is active.
                deliver = new ResultCallback(callback, 1);
                AppleControlSession self = (AppleControlSession) this.target;
                self.getClass();
                AppleHidController session = (AppleHidController) self.activeSession;
                if (session != null) {
                    // Stops the given presentation, passing null as the second argument.
                    session.stop(presentationId, null);
                }
                deliver.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                return;
            }
            case 6: {
                List updateOps;
                input.getClass();

                updateOps = (List) input;
                String presentationId = (String) updateOps.get(0);
                // Indices 1 to 3 must be Long, 4 and 5 Double and 6 Boolean; an Integer at a Long
                // index throws ClassCastException before the try.
                long longArg1 = (Long) updateOps.get(1);
                long longArg2 = (Long) updateOps.get(2);
                long longArg3 = (Long) updateOps.get(3);
                double doubleArg1 = (Double) updateOps.get(4);
                double doubleArg2 = (Double) updateOps.get(5);
                boolean flag = (Boolean) updateOps.get(6);

                try {
                    ((AppleControlSession) this.target).updateGeometry(presentationId,
                            longArg1,
                            longArg2,
                            longArg3,
                            doubleArg1,
                            doubleArg2,
                            flag);
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            case 7: {
                input.getClass();
                String presentationId = (String) ((List) input).get(0);

                try {
                    AppleControlSession self;
                    self = (AppleControlSession) this.target;
                    AppleHidController session;
                    self.getClass();
                    session = (AppleHidController) self.activeSession;
                    if (session != null) {
                        // Without an active session this branch still replies with success and
                        // sends nothing.
                        session.sendInitialReports(presentationId);
                    }
                    success = BufferReader.successOf(null);
                } catch (Throwable error) {
                    if (error instanceof PluginException) {
                        success = CollectionsUtilKt.asListOf(new Object[] { ((PluginException) error).code, ((PluginException) error).message, ((PluginException) error).details });
                    } else {
                        String report;

                        report = ErrorReporter.describe("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error));
                        success = CollectionsUtilKt.asListOf(new String[] { error.getClass().getSimpleName(), error.toString(), report });
                    }
                }
                callback.complete(success);
                return;
            }
            default: {
                List keyOps;
                input.getClass();

                keyOps = (List) input;

                RemoteKey key;
                ResultCallback deliver;
                String presentationId;

                presentationId = (String) keyOps.get(0);
                key = (RemoteKey) keyOps.get(1);
                // Mode 0 of ResultCallback; it is shared by the beginSession path and the report
                // path.
                deliver = new ResultCallback(callback, 0);
                AppleControlSession self = (AppleControlSession) this.target;
                self.getClass();
                AppleHidController session = (AppleHidController) self.activeSession;
                // HOME, APP_SWITCHER and BACK with an active session go to beginSession, which
                // receives deliver itself. Here only a synchronous throw is delivered, as a
                // failure.
                if (session != null && CollectionsUtilKt.asListOf(new RemoteKey[] { RemoteKey.HOME, RemoteKey.APP_SWITCHER, RemoteKey.BACK }).contains(key)) {
                    Object result;
                    try {
                        session.beginSession(presentationId, key, deliver);
                        result = Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable error) {
                        result = ErrorReporter.failure(error);
                    }
                    Throwable failure;
                    failure = Results.exceptionOrNull_impl(result);
                    if (failure != null) {
                        deliver.deliver(Results.box_impl(Results.constructor_impl(new Result.Failure(failure))));
                    }
                    return;
                }
                int usage;
                List reports;
                Object result;
                try {
                    // APP_SWITCHER reaches here only without a session and is always rejected.
                    if (key == RemoteKey.APP_SWITCHER) throw new IllegalStateException("APPLE_CONTROL_UNSUPPORTED");
                    // HID keyboard usage for the key's ordinal
                    switch (key.ordinal()) {
                        case 0: {
                            usage = 11;
                            break;
                        }
                        case 1: {
                            usage = 40;
                            break;
                        }
                        case 2: {
                            usage = 42;
                            break;
                        }
                        case 3: {
                            usage = 41;
                            break;
                        }
                        case 4: {
                            usage = 44;
                            break;
                        }
                        case 6: {
                            usage = 47;
                            break;
                        }
                        // Ordinal 5 and every ordinal above 6 fail as unsupported; for example
                        // ordinal 1 maps to usage 40 and ordinal 6 to 47.
                        default: {
                            throw new IllegalStateException("APPLE_CONTROL_UNSUPPORTED");
                        }
                    }
                    // Key press with modifier 8 for HOME and BACK, followed by a release report.
                    reports = CollectionsUtilKt.asListOf(new byte[][] { HidReports.keyboardReport(usage, CollectionsUtilKt.asListOf(new RemoteKey[] { RemoteKey.HOME, RemoteKey.BACK }).contains(key) ? 8 : 0), HidReports.keyboardReport(0, 0) });
                    // The session check comes after the key mapping, so an unsupported key without
                    // a session reports APPLE_CONTROL_UNSUPPORTED rather than APPLE_CONTROL_STALE.
                    if (session == null) throw new IllegalStateException("APPLE_CONTROL_STALE");
                    session.sendReports(presentationId, reports);
                    result = Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    result = ErrorReporter.failure(error);
                }
                // Success or the caught failure is delivered once through the wrapper.
                deliver.deliver(Results.box_impl(result));
                return;
            }
        }
    }
}
