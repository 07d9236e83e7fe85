/*
 * Runs one ADB verification attempt against a host. pair opens an AdbConnection, hashes the
 * device's serial and android_id shell output into a SHA-256 identity, checks control permissions
 * and device properties, and builds a PairingResult. In TLS mode it also matches the guid and
 * identity against records in the wireless_adb SharedPreferences, then rewrites those records.
 * cancel may run on another thread: it sets the cancelled flag and closes whichever socket,
 * connection and stream are set. pair calls checkCancelled between steps, and progress strings are
 * posted to the dependencies' Handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.net.Socket;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONObject;

public final class NonEmptyAtIndex {
    /**
     * Volatile so that a cancel on another thread sees the connection that pair has just created.
     */
    public volatile AdbConnection adbConnection;
    public final AtomicBoolean cancelled;
    public volatile String cancelReason;
    public final FileConstants dependencies;
    public volatile String deviceId;
    public final String host;
    public final CountDownLatch ready;
    public volatile Socket socket;
    public volatile DiscoveryClient tlsStream;

    public NonEmptyAtIndex(FileConstants dependencies, String host) {
        this.dependencies = dependencies;
        this.host = host;
        this.cancelled = new AtomicBoolean(false);
        this.ready = new CountDownLatch(1);
    }

    public final void cancel(String reason) {
        // The reason is written before the flag, so a thread that sees cancelled as true also sees
        // the reason.
        this.cancelReason = reason;
        this.cancelled.set(true);
        // A failure to close the socket is only reported, so the connection and stream below still
        // get closed.
        try {
            Socket currentSocket = this.socket;
            Unit closed;
            if (currentSocket != null) {
                currentSocket.close();
                closed = Unit.INSTANCE;
            } else {
                closed = null;
            }

            Results.constructor_impl(closed);
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }

        AdbConnection connection = this.adbConnection;
        if (connection != null) {
            connection.close();
        }

        DiscoveryClient stream = this.tlsStream;
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Returns at once unless cancel has run, and otherwise calls Failures.fail with CANCELLED.
     */
    public final void checkCancelled() {
        if (!this.cancelled.get()) {
            return;
        }
        Failures.fail("CANCELLED");
    }

    /**
     * Every check that does not hold calls Failures.fail with a code and returns null. Any
     * Throwable is rethrown unwrapped.
     */
    public final PairingResult pair(String address, int port, String targetIdentity, boolean useTlsBinder, String explicitGuid) {
        try {
            // A given target identity must be 64 lowercase hex characters, the length of a 32-byte
            // SHA-256 digest written as hex.
            if (targetIdentity != null && !ErrorReporter.matchesPattern("[0-9a-f]{64}", targetIdentity)) {
                Failures.failRequirement("Failed requirement.");
                return null;
            }

            AdbConnection connection;
            if (useTlsBinder) {
                connection = new AdbConnection(new KeyState(true), true);
            } else {
                connection = new AdbConnection(new KeyState(false), false);
            }

            // Stored before connecting, so that a concurrent cancel can close the connection while
            // connect is still running.
            this.adbConnection = connection;
            checkCancelled();
            postStatus("connecting");
            connection.connect(address, port, new MultiStepTask(5, this));
            checkCancelled();
            postStatus("identifying");
            // The whole output, holding the serial and android_id, is hashed into the identity
            // below.
            String identityOutput = connection.shell("getprop ro.serialno; settings get secure android_id");
            Iterable identityLines = (Iterable) StringUtils3.splitLines(identityOutput);
            boolean hasIdentity;
            // An identity exists if at least one line is neither blank nor the literal null or
            // unknown. For example, the lines unknown and null lead to
            // DEVICE_IDENTITY_UNAVAILABLE.
            if (!((Collection) identityLines).isEmpty()) {
                Iterator lineIterator = identityLines.iterator();

                while (true) {
                    if (!lineIterator.hasNext()) {
                        hasIdentity = false;
                        break;
                    }

                    String line = (String) lineIterator.next();
                    if (!StringUtils3.isBlank((CharSequence) line)
                            && !line.equals("null")
                            && !line.equals("unknown")) {
                        hasIdentity = true;
                        break;
                    }
                }
            } else {
                hasIdentity = false;
            }

            if (hasIdentity) {
                // The hash covers the raw output, so a change in either value gives a different
                // identity.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] identityBytes = identityOutput.getBytes(TextCharsets.UTF_8);
                identityBytes.getClass();
                byte[] hash = digest.digest(identityBytes);
                String identity = ArrayHelpers.joinToString(hash, "", new IndexedLambda(3), 30);
                // A given target identity that differs means that another device now answers at
                // this address.
                if (targetIdentity != null && !targetIdentity.equals(identity)) {
                    Failures.fail("TARGET_IDENTITY_CHANGED");
                    return null;
                } else {
                    // A single shell run reports the uid, whether the input and clipboard services
                    // exist, and the INJECT_EVENTS grant line; ProtocolUtils turns this into the
                    // input ability and a failure code.
                    ControlCapability controlCapability = ProtocolUtils.checkControlPermission(connection.shell("printf 'uid='; id -u; service check input; service check clipboard; dumpsys package com.android.shell | grep -E '^ *android[.]permission[.]INJECT_EVENTS: granted=(true|false) *$' | sed -n '1p'"));
                    // Each printf puts a key= prefix in front of the getprop output, so that every
                    // line can be split into a key and a value below.
                    String deviceInfo = connection.shell("printf 'model='; getprop ro.product.model; printf 'manufacturer='; getprop ro.product.manufacturer; printf 'release='; getprop ro.build.version.release; printf 'sdk='; getprop ro.build.version.sdk");
                    deviceInfo.getClass();
                    List<String> lines = (List) StringUtils3.splitLines(deviceInfo);
                    // Exactly four lines are expected, one per property, and none may be longer
                    // than 160 characters.
                    if (lines.size() != 4) {
                        Failures.fail("DEVICE_INFO_INVALID");
                        return null;
                    } else {
                        if (!((Collection) lines).isEmpty()) {
                            Iterator infoIterator = lines.iterator();

                            while (infoIterator.hasNext()) {
                                if (((String) infoIterator.next()).length() > 160) {
                                    Failures.fail("DEVICE_INFO_INVALID");
                                    return null;
                                }
                            }
                        }

                        int capacity = MapUtils.mapCapacity(CollectionUtils3.sizeOf(lines));
                        // The map starts with a capacity of at least 16.
                        Map properties = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

                        for (String split : lines) {
                            // The key is the text before the first '=', and the value is the text
                            // after the separator index found, or empty when none is found.
                            String key = StringUtils3.substringBefore(split, '=');
                            int separator = StringUtils3.indexOf(split, '=', 6);
                            String value;
                            if (separator == -1) {
                                value = "";
                            } else {
                                value = split.substring(separator + 1, split.length());
                            }
                            properties.put(key, value);
                        }

                        // The keys must be exactly model, manufacturer, release and sdk. Two model
                        // lines, for example, collapse into one entry, leave only three keys and
                        // fail.
                        if (!VmosUtils.objectsEqual(properties.keySet(), ListUtils.setOfStrings(new String[]{"model", "manufacturer", "release", "sdk"}))) {
                            Failures.fail("DEVICE_INFO_INVALID");
                            return null;
                        } else {
                            String sdkValue = (String) MapUtils.getValue(properties, "sdk");
                            sdkValue.getClass();
                            Long sdkLong = NumberParser.parseLongOrNull(sdkValue, 10);

                            if (sdkLong == null) {
                                Failures.fail("DEVICE_INFO_INVALID");
                                return null;
                            } else {
                                long sdkVersion = sdkLong;
                                // Only SDK levels 21 to 100 inclusive are accepted; sdk=20 or a
                                // value that is not a number gives DEVICE_INFO_INVALID.
                                if (21L <= sdkVersion && sdkVersion < 101L) {
                                    CharSequence modelSource = (CharSequence) MapUtils.getValue(properties, "model");
                                    String modelName;
                                    // Blank properties fall back to Android or Unknown instead of
                                    // failing.
                                    if (StringUtils3.isBlank(modelSource)) {
                                        modelName = "Android";
                                    } else {
                                        modelName = (String) modelSource;
                                    }

                                    CharSequence manufacturerSource = (CharSequence) MapUtils.getValue(properties, "manufacturer");
                                    if (StringUtils3.isBlank(manufacturerSource)) {
                                        manufacturerSource = "Unknown";
                                    }
                                    String manufacturer = (String) manufacturerSource;

                                    CharSequence releaseSource = (CharSequence) MapUtils.getValue(properties, "release");
                                    if (StringUtils3.isBlank(releaseSource)) {
                                        releaseSource = "Unknown";
                                    }
                                    String version = (String) releaseSource;

                                    PairingResult result = new PairingResult(
                                            identity,
                                            modelName,
                                            manufacturer,
                                            version,
                                            sdkVersion,
                                            useTlsBinder,
                                            controlCapability.input,
                                            controlCapability.failureCode
                                    );

                                    // In TLS mode the result is returned only if the device
                                    // matches an earlier pairing record, and that record is then
                                    // rewritten.
                                    if (useTlsBinder) {
                                        String guidOutput = connection.shell("getprop persist.adb.wifi.guid");
                                        // Blank output counts as no remote guid. A guid that is
                                        // not blank must be 1 to 128 letters, digits, underscores
                                        // or hyphens.
                                        String remoteGuid = StringUtils3.isBlank(guidOutput) ? null : guidOutput;
                                        if (remoteGuid != null
                                                && !ErrorReporter.matchesPattern("[a-zA-Z0-9_-]{1,128}", remoteGuid)) {
                                            Failures.fail("DEVICE_INFO_INVALID");
                                            return null;
                                        }

                                        StoredPairing storedPairing = DeviceUtils.loadPairing(this.dependencies.context, address, port);

                                        // The expected guid comes from the explicit argument, else
                                        // from the stored pairing, else from the paired:<address>
                                        // string in wireless_adb.
                                        String guidToStore = (explicitGuid != null)
                                                ? explicitGuid
                                                : ((storedPairing != null && storedPairing.guid != null)
                                                ? storedPairing.guid
                                                : this.dependencies.context.getSharedPreferences("wireless_adb", 0)
                                                .getString("paired:" + address, null));

                                        // Without a target, the stored identity is compared; an
                                        // explicit guid turns the identity check off.
                                        String identityToCompare = targetIdentity;
                                        if (identityToCompare == null) {
                                            identityToCompare = (explicitGuid != null)
                                                    ? null
                                                    : ((storedPairing != null)
                                                    ? storedPairing.identity
                                                    : DeviceUtils.getPairedId(this.dependencies.context, address));
                                        }

                                        // With neither a guid nor an identity to match, there is
                                        // no earlier pairing for this address.
                                        if (guidToStore == null && identityToCompare == null) {
                                            Failures.fail("TLS_PAIRING_REQUIRED");
                                            return null;
                                        }

                                        // A guid mismatch counts only when both the expected and
                                        // the remote guid exist.
                                        if (guidToStore != null && remoteGuid != null && !remoteGuid.equals(guidToStore)) {
                                            Failures.fail("TARGET_IDENTITY_CHANGED");
                                            return null;
                                        }

                                        if (identityToCompare != null && !identityToCompare.equals(identity)) {
                                            Failures.fail("TARGET_IDENTITY_CHANGED");
                                            return null;
                                        }

                                        checkCancelled();

                                        Context ctx = this.dependencies.context;
                                        // The saved guid prefers the expected one over the remote
                                        // one and is empty when neither exists.
                                        String finalGuid = guidToStore != null ? guidToStore : (remoteGuid != null ? remoteGuid : "");
                                        String value = new JSONObject()
                                                .put("guid", finalGuid)
                                                .put("identity", identity)
                                                .toString();

                                        // The record is saved as JSON under address:port, with the
                                        // identity also under paired-id:address. commit is
                                        // synchronous, so a failed write turns into
                                        // PAIR_SAVE_FAILED before the result is returned.
                                        SharedPreferences.Editor editor = ctx.getSharedPreferences("wireless_adb", 0).edit();
                                        editor.putString(address + ":" + port, value);
                                        editor.putString("paired-id:" + address, identity);
                                        boolean committed = editor.commit();

                                        if (!committed) {
                                            Failures.fail("PAIR_SAVE_FAILED");
                                            return null;
                                        }
                                    }

                                    checkCancelled();
                                    if (useTlsBinder) {
                                        VmosUtils.cacheEphemeralPortRange(this.dependencies.context, connection, address, port, identity);
                                    }

                                    checkCancelled();
                                    Object parsedInfo;
                                    // The extra device info is optional: any failure of the
                                    // command or of parsing leaves deviceIdentity null, and the
                                    // result is still returned without saving a device name.
                                    try {
                                        String infoShell = connection.shell(DeviceIdentity.INFO_COMMAND);
                                        parsedInfo = Results.constructor_impl(DeviceIdentity.parse(infoShell));
                                    } catch (Throwable error) {
                                        parsedInfo = ErrorReporter.asFailure(error);
                                    }

                                    // isFailure_impl tells a wrapped failure apart from a parsed
                                    // value.
                                    DeviceIdentity deviceIdentity = (DeviceIdentity) (Results.isFailure_impl(parsedInfo) ? null : parsedInfo);

                                    if (deviceIdentity != null) {
                                        FileConstants deps = this.dependencies;
                                        checkCancelled();
                                        ControlPackets dev = ControlPackets.CODEC_3;
                                        dev.saveDeviceName(deps.context, identity, deviceIdentity);
                                    }

                                    return result;
                                } else {
                                    Failures.fail("DEVICE_INFO_INVALID");
                                    return null;
                                }
                            }
                        }
                    }
                }
            } else {
                Failures.fail("DEVICE_IDENTITY_UNAVAILABLE");
                return null;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Posting to the dependencies' Handler runs status updates on that handler's thread rather
     * than the pairing thread.
     */
    public final void postStatus(final String event) {
        FileConstants deps = this.dependencies;
        ((Handler) deps.handler).post(new TaskRunnable(this, deps, event, 17));
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
